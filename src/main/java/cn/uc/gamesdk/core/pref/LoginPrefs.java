/*
 * Wraps the private ucgamesdk_login preferences file. It holds the last account type, one account
 * per type, remembered passwords, the cached ucid and the manual, auto and invalid flags. Each
 * write commits synchronously. saveLogin is the one write that updates all of these after a
 * successful login.
 */
package cn.uc.gamesdk.core.pref;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.gamesdk.core.base.ContextHolder;

/**
 * 登录相关首选项：上次账号类型、各类型账号、记住的密码、缓存的ucid、手动/自动登录标记
 */
public class LoginPrefs {
	private static SharedPreferences get() {
		return ContextHolder.getContext().getSharedPreferences("ucgamesdk_login", Context.MODE_PRIVATE);
	}

	public static int getLastAccountType() {
		return get().getInt("lastType", 0);
	}

	public static String getAccount(int accountType) {
		// The key joins "account" and the type, e.g. type 3 reads account3.
		return get().getString("account" + accountType, null);
	}

	public static String getPassword(String account, int accountType) {
		// The key joins type and account, e.g. type 1 and account abc read pwd1_abc; null when
		// nothing is remembered.
		return get().getString("pwd" + accountType + "_" + account, null);
	}

	public static String getCachedUcid() {
		return get().getString("ucid", null);
	}

	public static boolean isManualLoginRequired() {
		return get().getBoolean("manual", false);
	}

	public static void setManualLoginRequired(boolean required) {
		get().edit().putBoolean("manual", required).commit();
	}

	/** 上次成功登录记住了密码或为ticket登录时可自动登录 */
	public static boolean isAutoLoginEnabled() {
		return get().getBoolean("auto", false);
	}

	public static boolean isInvalidAccount(String account) {
		return get().getBoolean("invalid_" + account, false);
	}

	public static void setInvalidAccount(String account, boolean invalid) {
		get().edit().putBoolean("invalid_" + account, invalid).commit();
	}

	/** 登录成功后保存；password为null时不记住密码 */
	public static void saveLogin(int accountType, String account, String password, String ucid, boolean auto) {
		String pwdKey = "pwd" + accountType + "_" + account;
		// Also clears manual and this account's invalid flag in the same commit, so a success
		// undoes an earlier code-135 mark.
		SharedPreferences.Editor e = get().edit().putInt("lastType", accountType)
				.putString("account" + accountType, account).putString("ucid", ucid)
				.putBoolean("manual", false).putBoolean("auto", auto).remove("invalid_" + account);
		(password == null ? e.remove(pwdKey) : e.putString(pwdKey, password)).commit();
	}
}
