package cn.uc.gamesdk.core.ui;

// SKELETON (owner: helper D)
public class ViewRouter {
	public static void open(String name) {
	}

	/**
	 * 由SdkActivity在页面关闭时调用
	 */
	public static void onPageClosed(String name) {
	}

	/**
	 * 关闭SDK打开的页面（SdkManager.exit）
	 */
	public static void closeAll() {
	}
}
