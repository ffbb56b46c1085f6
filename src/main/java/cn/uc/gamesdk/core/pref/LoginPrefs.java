package cn.uc.gamesdk.core.pref;

// SKELETON (owner: helper B)
public class LoginPrefs {
	public static int getLastAccountType() {
		return 0;
	}

	public static String getAccount(int accountType) {
		return null;
	}

	public static String getCachedUcid() {
		return null;
	}

	public static boolean isManualLoginRequired() {
		return false;
	}

	public static void setManualLoginRequired(boolean required) {
	}

	public static boolean isAutoLoginEnabled() {
		return false;
	}
}
