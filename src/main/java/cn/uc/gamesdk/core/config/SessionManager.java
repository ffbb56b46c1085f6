package cn.uc.gamesdk.core.config;

import cn.uc.gamesdk.core.net.SdkResult;
import cn.uc.gamesdk.global.LoginVo;
import cn.uc.gamesdk.global.UniversalCallback;

// SKELETON (owner: helper B)
public class SessionManager {
	public static UniversalCallback<Object> loginFailedCallback = null;
	public static UniversalCallback<Object> gameNotOpenCallback = null;
	public static UniversalCallback<Object> alphaCodeCallback = null;

	public static class OpenStatus {
		public boolean open = true;
	}

	public static void saveSession(String sid, int timeout) {
	}

	public static void clear() {
	}

	public static SdkResult login(LoginVo loginVo) {
		return SdkResult.create(-1, "");
	}

	public static boolean isInvalidAccount(String account) {
		return false;
	}

	public static String getPassword(String account, int accountType) {
		return null;
	}

	public static OpenStatus getOpenStatus(SdkResult result) {
		return new OpenStatus();
	}
}
