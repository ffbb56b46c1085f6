/*
 * Forwards menu events and UI results to the event listener registered on SdkManager, on the
 * caller's thread. Both go through the same path, and with no listener the event is dropped.
 */
package cn.uc.gamesdk.core.event;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.core.manager.SdkManager;

/**
 * 把SDK的菜单事件和界面结果交给游戏的SDK事件监听
 */
public class SdkEventDispatcher {
	public static void dispatchMenuEvent(int code, String msg) {
		dispatchResult(code, msg);
	}

	public static void dispatchResult(int code, String msg) {
		UCCallbackListener<String> listener = SdkManager.getInstance().getEventListener();
		if (listener != null) {
			listener.callback(code, msg);
		}
	}
}
