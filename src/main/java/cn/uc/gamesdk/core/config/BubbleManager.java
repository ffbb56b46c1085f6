package cn.uc.gamesdk.core.config;

// SKELETON (owner: helper C)
public class BubbleManager {
	public static void setBubbleFlag(String name, boolean on) {
	}

	public static int getBubbleCount(String menuType, String service) {
		return 0;
	}
}
