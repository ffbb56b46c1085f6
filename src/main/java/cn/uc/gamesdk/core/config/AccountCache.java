package cn.uc.gamesdk.core.config;

// SKELETON (owner: helper B)
public class AccountCache {
	public static void clear() {
	}
}
