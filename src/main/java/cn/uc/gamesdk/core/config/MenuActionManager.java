/*
 * Maps the five menu keys to page opens and to per-page close callbacks. setMenuCallback stores
 * one listener per key, and a later registration for a key replaces the earlier one. openMenuItem
 * either opens a page through ViewRouter or switches the page already shown in the menu page.
 * onPageClosed fires and removes the listener for the page that closed.
 */
package cn.uc.gamesdk.core.config;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.core.data.menu.bean.MenuValue;
import cn.uc.gamesdk.core.log.SdkLogger;
import cn.uc.gamesdk.core.ui.ViewRouter;
import cn.uc.gamesdk.global.GlobalVars;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 菜单项的动作：打开菜单页面（前台已有菜单页面时在其中换页面），页面关闭时回调菜单的监听
 */
public class MenuActionManager {
	private static final String TAG = "MenuActionManager";
	private static final List<String> KEYS = Arrays.asList("user_center", "bbs", "strategy", "feedback",
			"codecenter");
	private static final Map<String, UCCallbackListener<String>> callbacks = new ConcurrentHashMap<String, UCCallbackListener<String>>();

	public static MenuValue defaultMenuValue = new MenuValue("user_center", "", "");

	/**
	 * @return key可以打开时true，并保存listener，页面关闭时回调（code 0）
	 */
	public static boolean setMenuCallback(String key, UCCallbackListener<String> listener) {
		// A null or unknown key is refused, and nothing is stored for it.
		if (key == null || !KEYS.contains(key)) {
			return false;
		}
		callbacks.put(key, listener);
		return true;
	}

	public static void openMenuItem(String key, String param, String extra, String label) {
		SdkLogger.debug(TAG, "openMenuItem", key + " " + label);
		// A null result means a new page is opened. A non-null result that differs from key has
		// its listener discarded, so only key's listener remains to fire on close.
		String left = ViewRouter.showInMenuPage(key);
		if (left == null) {
			ViewRouter.open(key);
		} else if (!left.equals(key)) {
			// 同一SDK页面中换了菜单页面：关闭时只回调当前页面的监听
			callbacks.remove(left);
		}
	}

	/**
	 * SdkActivity打开菜单页面时用于选中对应菜单项；非菜单页面返回null
	 */
	public static MenuValue findMenuValue(String page) {
		return KEYS.contains(page) ? new MenuValue(page, "", "") : null;
	}

	/**
	 * 由ViewRouter在页面关闭时调用：回调并移除该页面的监听；浮标菜单打开的标记在这里用完后清除
	 */
	public static void onPageClosed(String page) {
		// remove both reads and clears the entry, so each registration fires at most once. A page
		// without a listener leaves isFromFloatMenu and the bubbles untouched.
		UCCallbackListener<String> listener = page == null ? null : callbacks.remove(page);
		if (listener != null) {
			listener.callback(0, "");
			GlobalVars.isFromFloatMenu = false;
			// Bubble counts are fetched again after a menu page that had a listener closes.
			BubbleManager.refresh();
		}
	}
}
