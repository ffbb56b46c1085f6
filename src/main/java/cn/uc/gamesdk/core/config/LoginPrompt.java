package cn.uc.gamesdk.core.config;

// SKELETON (owner: helper B)
public class LoginPrompt {
	public static void showLogining() {
	}

	public static void showLogining(String name) {
	}

	public static void showWelcome() {
	}

	public static void showWelcome(String name) {
	}

	public static void hide() {
	}

	public static void dismiss() {
	}

	public static void setShowTime(int seconds) {
	}
}
