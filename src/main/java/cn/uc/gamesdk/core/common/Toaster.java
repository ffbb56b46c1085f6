package cn.uc.gamesdk.core.common;

// SKELETON (owner: helper B)
public class Toaster {
	public static void show(String msg) {
	}
}
