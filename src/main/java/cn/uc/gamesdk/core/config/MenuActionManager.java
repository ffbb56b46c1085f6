package cn.uc.gamesdk.core.config;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.core.data.menu.bean.MenuValue;

// SKELETON (owner: helper C)
public class MenuActionManager {
	public static MenuValue defaultMenuValue = null;

	public static boolean setMenuCallback(String key, UCCallbackListener<String> listener) {
		return false;
	}

	public static void openMenuItem(String key, String param, String extra, String label) {
	}

	/**
	 * 由ViewRouter在页面关闭时调用
	 */
	public static void onPageClosed(String page) {
	}
}
