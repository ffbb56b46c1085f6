package cn.uc.gamesdk.core.config.menu;

import android.content.Context;

import cn.uc.gamesdk.core.data.menu.bean.MenuModel;

// SKELETON (owner: helper C)
public class CenterMenuFactory {
	public MenuModel create(Context ctx) {
		return new MenuModel();
	}
}
