/*
 * Holds one JSONObject under the class lock. set stores the reference itself, and get returns null
 * before any set and after clear.
 */
package cn.uc.gamesdk.core.config;

import org.json.JSONObject;

/**
 * 上次登录应答中的账号信息
 */
public class AccountCache {
	private static JSONObject account;

	public static synchronized void set(JSONObject data) {
		account = data;
	}

	public static synchronized JSONObject get() {
		return account;
	}

	public static synchronized void clear() {
		account = null;
	}
}
