/*
 * Builds the full-width menu model with a light grey color background and dark text. It also owns
 * the item builder that the float menu reuses with other colors, sizes and padding.
 */
package cn.uc.gamesdk.core.config.menu;

import android.content.Context;

import cn.uc.gamesdk.core.data.menu.bean.MenuItemData;
import cn.uc.gamesdk.core.data.menu.bean.MenuModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 中心菜单：填满宽度，浅色背景
 */
public class CenterMenuFactory {
	/**
	 * KEYS and LABELS are parallel arrays; items indexes both by i, so they must keep the same
	 * length and order.
	 */
	static final String[] KEYS = { "user_center", "bbs", "strategy", "feedback", "codecenter" };
	static final String[] LABELS = { "个人中心", "论坛", "攻略", "帮助", "礼包" };

	public MenuModel create(Context ctx) {
		return new MenuModel(-1, items(0xFF666666, 0xFFFF8800, 12, 5), "#F2F2F2", null, null);
	}

	/** 五个菜单项，图标为ucgamesdk/menu/下的key.png和key_sel.png */
	static List<MenuItemData> items(int color, int selectedColor, float textSize, int padding) {
		List<MenuItemData> items = new ArrayList<MenuItemData>();
		for (int i = 0; i < KEYS.length; i++) {
			// For key bbs this gives ucgamesdk/menu/bbs.png and ucgamesdk/menu/bbs_sel.png;
			// padding is used for both the left and right side.
			String icon = "ucgamesdk/menu/" + KEYS[i];
			items.add(new MenuItemData(KEYS[i], LABELS[i], icon + ".png", icon + "_sel.png", color, selectedColor,
					textSize, padding, padding));
		}
		return items;
	}
}
