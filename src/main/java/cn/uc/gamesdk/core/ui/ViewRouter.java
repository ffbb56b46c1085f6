/*
 * Opens SdkActivity pages by name and follows their lifecycle. onPageOpened records each activity
 * and, for login-type pages, the session id at open. onPaused and onDestroyed clear menuPage when
 * it is that activity. onPageClosed compares the current session id with the one saved at open to
 * send the login result, then notifies MenuActionManager. urlOf builds each page's address from
 * HostConfig plus query parameters, and closeAll finishes every activity still listed.
 */
package cn.uc.gamesdk.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.uc.gamesdk.core.base.UrlAppendParams;
import cn.uc.gamesdk.core.common.LoginCallbacks;
import cn.uc.gamesdk.core.config.MenuActionManager;
import cn.uc.gamesdk.core.log.SdkLogger;
import cn.uc.gamesdk.core.net.HostConfig;
import cn.uc.gamesdk.core.util.StringUtils;
import cn.uc.gamesdk.global.GlobalVars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 按页面名打开SDK的页面（SdkActivity），页面关闭时结束对应的流程
 */
public class ViewRouter {
	private static final List<String> LOGIN_PAGES = Arrays.asList("login", "game_not_open", "alpha_code");
	private static final List<Activity> opened = new ArrayList<Activity>();
	/**
	 * Session id saved when a login-type page opens. A login counts as successful only if
	 * currentSid is non-empty and differs from this value when the page closes.
	 */
	private static String sidAtOpen = "";
	/** 前台的菜单页面（SdkActivity在onResume/onPause时设置）：中心菜单的点击在其中换页面 */
	static SdkActivity menuPage;

	public static void open(String name) {
		Context ctx = GlobalVars.context;
		Intent intent = new Intent(ctx, SdkActivity.class).putExtra("page", name);
		if (!(ctx instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		SdkLogger.debug("ViewRouter", "open", name);
		ctx.startActivity(intent);
	}

	/**
	 * 有前台的菜单页面时在其中显示name的页面
	 *
	 * @return 被换下的页面名；没有前台的菜单页面时null
	 */
	public static String showInMenuPage(String name) {
		SdkActivity page = menuPage;
		return page == null ? null : page.show(name);
	}

	/**
	 * @return 页面的URL：HostConfig中该页面的地址（没有时为page地址+页面名），加上其附加参数和extra
	 */
	static String urlOf(String name, Map<String, String> extra) {
		String url = HostConfig.get(name);
		// Without a HostConfig entry for the name, the page host is followed by the name; for
		// example, a page host ending in /page/ and the name login give .../page/login.
		Uri.Builder b = Uri.parse(url != null ? url : HostConfig.get("page") + name).buildUpon();
		// Per-page append parameters go first and extra second; either may be null and is then
		// skipped.
		for (Map<String, String> params : Arrays.asList(UrlAppendParams.get(name), extra)) {
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					b.appendQueryParameter(e.getKey(), e.getValue());
				}
			}
		}
		return b.build().toString();
	}

	static synchronized void onPageOpened(Activity a, String name) {
		opened.add(a);
		if (LOGIN_PAGES.contains(name)) {
			sidAtOpen = GlobalVars.currentSid;
		}
	}

	/**
	 * 由SdkActivity在页面关闭时调用
	 */
	public static void onPageClosed(String name) {
		if (LOGIN_PAGES.contains(name)) {
			String sid = GlobalVars.currentSid;
			// An empty sid, or the same sid as at open, means no new login happened, so code -600
			// is sent instead of 0.
			if (StringUtils.isNotEmpty(sid) && !sid.equals(sidAtOpen)) {
				LoginCallbacks.send(0, "登录成功");
			} else {
				LoginCallbacks.send(-600, "登录退出");
			}
			LoginCallbacks.finish();
		}
		MenuActionManager.onPageClosed(name);
	}

	static synchronized void onDestroyed(Activity a) {
		opened.remove(a);
		onPaused(a);
	}

	static synchronized void onPaused(Activity a) {
		if (menuPage == a) {
			menuPage = null;
		}
	}

	/**
	 * 关闭SDK打开的页面（SdkManager.exit）
	 */
	public static synchronized void closeAll() {
		// Iterates over a copy so that removals from opened while activities finish can't disturb
		// the loop.
		for (Activity a : new ArrayList<Activity>(opened)) {
			a.finish();
		}
	}
}
