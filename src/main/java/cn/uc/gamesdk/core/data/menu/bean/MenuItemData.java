package cn.uc.gamesdk.core.data.menu.bean;

// SKELETON (owner: helper C)
public class MenuItemData {
	public MenuValue getMenuValue() {
		return new MenuValue();
	}

	public String getLabel() {
		return null;
	}

	public String getIcon() {
		return null;
	}

	public String getSelectedIcon() {
		return null;
	}

	public int getTextColor() {
		return 0;
	}

	public int getSelectedTextColor() {
		return 0;
	}

	public float getTextSize() {
		return 12;
	}

	public int getLeftPadding() {
		return 0;
	}

	public int getRightPadding() {
		return 0;
	}

	public MenuBubble getBubble() {
		return new MenuBubble();
	}
}
