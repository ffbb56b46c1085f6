package cn.uc.gamesdk.core.config;

// SKELETON (owner: helper A)
public class UserAliveCtrl {
	public static void setInterval(int seconds) {
	}
}
