package cn.uc.gamesdk.core.menu;

/**
 * 菜单点击事件的回调接口。
 */
public interface MenuCallback {
	/**
	 * 动作
	 */
	void onAction();
}
