/*
 * Builds the wrap-content menu from the same five items with white text, size 10 and no padding,
 * using asset images as backgrounds instead of a color.
 */
package cn.uc.gamesdk.core.config.menu;

import android.content.Context;

import cn.uc.gamesdk.core.data.menu.bean.MenuModel;

/**
 * 浮标菜单：包裹内容（每项30dp），深色背景图片
 */
public class FloatMenuFactory {
	public MenuModel create(Context ctx) {
		return new MenuModel(-2, CenterMenuFactory.items(0xFFFFFFFF, 0xFFFFCC00, 10, 0), null,
				"ucgamesdk/menu/float_bg.png", "ucgamesdk/menu/float_bg_pressed.png");
	}
}
