/*
 * Data for one menu item: its action value, label, icon asset paths, normal and selected text
 * colors, text size, side paddings and bubble. There are no setters, so fields keep their
 * constructor values.
 */
package cn.uc.gamesdk.core.data.menu.bean;

/**
 * 菜单项的数据
 */
public class MenuItemData {
	private MenuValue menuValue;
	private String label, icon, selectedIcon;
	private int textColor, selectedTextColor, leftPadding, rightPadding;
	/**
	 * The default of 12 holds only for the no-arg constructor; the full constructor overwrites it.
	 */
	private float textSize = 12;
	private MenuBubble bubble;

	/**
	 * Leaves menuValue, bubble, label and icons null and the colors and paddings 0; code using the
	 * getters must allow for that.
	 */
	public MenuItemData() {
	}

	public MenuItemData(String key, String label, String icon, String selectedIcon, int textColor,
			int selectedTextColor, float textSize, int leftPadding, int rightPadding) {
		// Param and extra are empty strings, so two items with the same key have equal MenuValues.
		this.menuValue = new MenuValue(key, "", "");
		this.label = label;
		this.icon = icon;
		this.selectedIcon = selectedIcon;
		this.textColor = textColor;
		this.selectedTextColor = selectedTextColor;
		this.textSize = textSize;
		this.leftPadding = leftPadding;
		this.rightPadding = rightPadding;
		// The bubble's service name is the item key.
		this.bubble = new MenuBubble(key);
	}

	public MenuValue getMenuValue() {
		return menuValue;
	}

	public String getLabel() {
		return label;
	}

	public String getIcon() {
		return icon;
	}

	public String getSelectedIcon() {
		return selectedIcon;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getSelectedTextColor() {
		return selectedTextColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public int getLeftPadding() {
		return leftPadding;
	}

	public int getRightPadding() {
		return rightPadding;
	}

	public MenuBubble getBubble() {
		return bubble;
	}
}
