package cn.uc.gamesdk.core.data.menu.bean;

import java.util.ArrayList;
import java.util.List;

// SKELETON (owner: helper C)
public class MenuModel {
	public int getWidth() {
		return -1;
	}

	public List<MenuItemData> getItems() {
		return new ArrayList<MenuItemData>();
	}

	public String getBackground() {
		return null;
	}

	public String getFloatBackground() {
		return null;
	}

	public String getFloatPressedBackground() {
		return null;
	}
}
