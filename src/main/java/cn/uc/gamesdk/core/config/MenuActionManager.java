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
	 * SdkActivity打开菜单页面时用于选中对应菜单项；非菜单页面返回null
	 */
	public static MenuValue findMenuValue(String page) {
		return null;
	}

	/**
	 * 由ViewRouter在页面关闭时调用
	 */
	public static void onPageClosed(String page) {
	}
}
