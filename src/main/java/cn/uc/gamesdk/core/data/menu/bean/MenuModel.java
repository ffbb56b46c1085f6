/*
 * Describes a whole menu: its width mode, item list and backgrounds. The center menu sets a
 * background color and leaves the float images null; the float menu does the reverse.
 */
package cn.uc.gamesdk.core.data.menu.bean;

import java.util.List;

/**
 * 菜单模型：宽度（-1填满，-2包裹），菜单项和背景（颜色"#RRGGBB"或asset图片路径）
 */
public class MenuModel {
	private int width;
	private List<MenuItemData> items;
	private String background, floatBackground, floatPressedBackground;

	public MenuModel(int width, List<MenuItemData> items, String background, String floatBackground,
			String floatPressedBackground) {
		this.width = width;
		// The list reference is stored as given, so later changes the caller makes to it show
		// through getItems.
		this.items = items;
		this.background = background;
		this.floatBackground = floatBackground;
		this.floatPressedBackground = floatPressedBackground;
	}

	public int getWidth() {
		return width;
	}

	public List<MenuItemData> getItems() {
		return items;
	}

	public String getBackground() {
		return background;
	}

	public String getFloatBackground() {
		return floatBackground;
	}

	public String getFloatPressedBackground() {
		return floatPressedBackground;
	}
}
