package cn.uc.gamesdk.core.data.menu.bean;

// SKELETON (owner: helper C)
public class MenuBubble {
	public String getService() {
		return null;
	}
}
