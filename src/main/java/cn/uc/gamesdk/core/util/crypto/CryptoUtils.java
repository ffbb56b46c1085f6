package cn.uc.gamesdk.core.util.crypto;

// SKELETON (owner: helper A)
public class CryptoUtils {
	public static String encrypt(int securityFmt, String value) throws Exception {
		return value;
	}

	public static boolean refreshKey() {
		return false;
	}
}
