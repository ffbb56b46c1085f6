/*
 * Horizontal LinearLayout that holds the menu items, with a width taken from the model. It also
 * stores the selected MenuValue, which the controller reads and writes but which is never drawn
 * here.
 */
package cn.uc.gamesdk.core.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import cn.uc.gamesdk.core.data.menu.bean.MenuModel;
import cn.uc.gamesdk.core.data.menu.bean.MenuValue;
import cn.uc.gamesdk.core.ui.UIUtil;

/**
 * 菜单图形对象
 */
public class MenuView extends LinearLayout {
	private static String TAG = "MenuView";

	private MenuValue selectedItem = null;

	public MenuView(Context context, MenuModel menuModel) {
		this(context, menuModel, null);
	}

	public MenuView(Context context, MenuModel menuModel,
			MenuValue selectedItem) {
		super(context);
		this.selectedItem = selectedItem;
		configure(menuModel);
	}

	private void configure(MenuModel menuModel) {
		setOrientation(HORIZONTAL);
		// The model width may be -1 or -2, the fill-parent and wrap-content constants, or a pixel
		// value.
		setLayoutParams(new LinearLayout.LayoutParams(menuModel.getWidth(),
				LayoutParams.WRAP_CONTENT));
	}

	public MenuValue getSelectedItem() {
		return selectedItem;
	}

	public void setItemCount(int count) {
		// Relies on the params set in configure; 3 items give 90dp converted to pixels.
		getLayoutParams().width = UIUtil.dip2px(count * 30);
	}

	public void setMenuBackground(Drawable background) {
		setBackgroundDrawable(background);
	}

	public void setSelectedItem(MenuValue selectedItem) {
		// Stores the value only; highlighting is done by the controller.
		this.selectedItem = selectedItem;
	}

}
