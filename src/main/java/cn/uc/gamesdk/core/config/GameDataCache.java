package cn.uc.gamesdk.core.config;

// SKELETON (owner: helper B)
public class GameDataCache {
	public static void reset() {
	}
}
