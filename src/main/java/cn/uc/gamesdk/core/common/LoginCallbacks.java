/*
 * Delivers login results to the game's listener through the global handler, and marks the end of a
 * login flow.
 */
package cn.uc.gamesdk.core.common;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.core.log.SdkLogger;
import cn.uc.gamesdk.core.manager.SdkManager;
import cn.uc.gamesdk.global.GlobalVars;

/**
 * 登录结果回调给游戏的登录监听（主线程）
 */
public class LoginCallbacks {
	public static void send(final int code, final String msg) {
		SdkLogger.debug("LoginCallbacks", "send", code + " " + msg);
		// The listener is looked up when the posted task runs, not when send is called. A listener
		// set in between therefore still receives the result, and with none set the result is
		// dropped.
		GlobalVars.globalHandler.post(new Runnable() {
			public void run() {
				UCCallbackListener<String> l = SdkManager.getInstance().getLoginListener();
				if (l != null) {
					l.callback(code, msg);
				}
			}
		});
	}

	/** 登录流程结束 */
	public static void finish() {
		// Clears the flag and resets nothing else.
		GlobalVars.isInLogining = false;
	}
}
