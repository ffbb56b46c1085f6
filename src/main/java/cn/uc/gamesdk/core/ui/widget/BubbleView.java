/*
 * Draws a small red rounded count badge that adds itself to the target's parent when constructed,
 * if that parent is a ViewGroup. Its layout takes no net height and it floats above the target's
 * right side. setCount caps the text, and show and hide switch between VISIBLE and GONE.
 */
package cn.uc.gamesdk.core.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.core.data.menu.bean.MenuBubble;
import cn.uc.gamesdk.core.ui.UIUtil;

/**
 * 菜单项的消息数气泡：加在target的父控件中，不占高度，浮在target的右上角
 */
public class BubbleView extends TextView {
	public BubbleView(Context context, View target, MenuBubble bubble) {
		super(context);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(UIUtil.dip2px(8));
		setBackgroundDrawable(bg);
		setTextColor(Color.WHITE);
		setTextSize(10);
		setGravity(Gravity.CENTER);
		setMinWidth(UIUtil.dip2px(16));
		setPadding(UIUtil.dip2px(3), 0, UIUtil.dip2px(3), 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, UIUtil.dip2px(16));
		params.gravity = Gravity.RIGHT;
		// The negative top margin equals the 16dip height, which cancels the badge's space in a
		// LinearLayout parent. The translation then lifts it a further 30dip.
		params.topMargin = -UIUtil.dip2px(16);
		setLayoutParams(params);
		setTranslationY(-UIUtil.dip2px(30));
		if (target != null && target.getParent() instanceof ViewGroup) {
			((ViewGroup) target.getParent()).addView(this);
		}
	}

	public void setCount(int count) {
		// Counts above 99 read "99+": 150 shows "99+" and 42 shows "42".
		setText(count > 99 ? "99+" : String.valueOf(count));
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
