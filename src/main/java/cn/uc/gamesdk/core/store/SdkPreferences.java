/*
 * Static accessors over the private ucgamesdk preferences file; each setter commits at once. The
 * file holds si, the stored config content, the reset UI and app cache values and the user alive
 * interval.
 */
package cn.uc.gamesdk.core.store;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.gamesdk.core.base.ContextHolder;
import cn.uc.gamesdk.core.util.StringUtils;

/**
 * SDK的首选项
 */
public class SdkPreferences {
	private static final String NAME = "ucgamesdk";

	public static SharedPreferences get() {
		return ContextHolder.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static boolean isExistSi() {
		return StringUtils.isNotEmpty(getSi());
	}

	public static String getSi() {
		// An empty string, not null, when unset, so isExistSi is then false.
		return get().getString("si", "");
	}

	public static void setSi(String si) {
		get().edit().putString("si", si).commit();
	}

	public static String getConfigContent() {
		// Null when no config content has been stored.
		return get().getString("configContent", null);
	}

	public static void setConfigContent(String content) {
		get().edit().putString("configContent", content).commit();
	}

	public static void setResetUI(int resetUI) {
		get().edit().putInt("resetUI", resetUI).commit();
	}

	public static void setAppCache(int appCache) {
		get().edit().putInt("appCache", appCache).commit();
	}

	public static int getUserAliveInterval() {
		// Defaults to 60 seconds when never set.
		return get().getInt("userAliveInterval", 60);
	}

	public static void setUserAliveInterval(int seconds) {
		get().edit().putInt("userAliveInterval", seconds).commit();
	}
}
