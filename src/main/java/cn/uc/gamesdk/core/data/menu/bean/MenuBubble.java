/*
 * Carries the counter name a menu item's bubble reads; items built from the menu factories use
 * their menu key here.
 */
package cn.uc.gamesdk.core.data.menu.bean;

/**
 * 菜单项的气泡，service为BubbleManager中的计数名
 */
public class MenuBubble {
	private String service;

	public MenuBubble(String service) {
		this.service = service;
	}

	public String getService() {
		return service;
	}
}
