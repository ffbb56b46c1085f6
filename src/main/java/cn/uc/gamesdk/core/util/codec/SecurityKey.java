package cn.uc.gamesdk.core.util.codec;

// SKELETON (owner: helper A)
public class SecurityKey {
	public static void set(String key) {
	}

	public static void save() {
	}

	public static void reset() {
	}

	public static String get() {
		return null;
	}
}
