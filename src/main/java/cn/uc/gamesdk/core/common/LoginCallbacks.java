package cn.uc.gamesdk.core.common;

// SKELETON (owner: helper B)
public class LoginCallbacks {
	public static void send(int code, String msg) {
	}

	public static void finish() {
	}
}
