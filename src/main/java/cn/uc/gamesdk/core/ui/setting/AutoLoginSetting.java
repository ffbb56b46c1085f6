package cn.uc.gamesdk.core.ui.setting;

// SKELETON (owner: helper B)
public class AutoLoginSetting {
	public static int getElapseSeconds() {
		return 0;
	}
}
