package cn.uc.gamesdk.core.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.uc.gamesdk.core.data.menu.bean.MenuBubble;

// SKELETON (owner: helper C)
public class BubbleView extends TextView {
	public BubbleView(Context context, View target, MenuBubble bubble) {
		super(context);
	}

	public void setCount(int count) {
	}

	public void show() {
	}

	public void hide() {
	}
}
