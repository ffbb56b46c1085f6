/*
 * set changes only the in-memory value, and save writes that value to preferences. get falls back
 * to the stored value whenever memory holds null, so set(null) doesn't hide a saved key. reset
 * clears both memory and preferences.
 */
package cn.uc.gamesdk.core.util.codec;

import cn.uc.gamesdk.core.store.SdkPreferences;

/**
 * system.config下发的RSA公钥（Base64的X.509编码），内存中没有时读首选项
 */
public class SecurityKey {
	private static final String PREF_KEY = "securityKey";
	private static String key;

	public static synchronized void set(String k) {
		key = k;
	}

	public static synchronized void save() {
		SdkPreferences.get().edit().putString(PREF_KEY, key).commit();
	}

	public static synchronized void reset() {
		key = null;
		SdkPreferences.get().edit().remove(PREF_KEY).commit();
	}

	public static synchronized String get() {
		if (key == null) {
			key = SdkPreferences.get().getString(PREF_KEY, null);
		}
		return key;
	}
}
