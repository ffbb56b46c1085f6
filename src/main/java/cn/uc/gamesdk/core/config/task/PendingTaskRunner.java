/*
 * Holds the game's init listener while initialization waits for system.config and delivers the
 * result to it once.
 */
package cn.uc.gamesdk.core.config.task;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.global.GlobalVars;

/**
 * 没有本地配置时，初始化结果等到system.config返回后再交给游戏
 */
public class PendingTaskRunner {
	private static UCCallbackListener<String> initListener;

	public static synchronized void setInitListener(UCCallbackListener<String> listener) {
		initListener = listener;
	}

	public static synchronized void run(final int code) {
		// Only the first run after the flag is set has an effect; later calls return early, so the
		// listener fires at most once.
		if (!PendingTaskFlags.pending) {
			return;
		}
		PendingTaskFlags.pending = false;
		GlobalVars.initSucceeded = code == 0;
		final UCCallbackListener<String> listener = initListener;
		initListener = null;
		if (listener != null) {
			// Posted to the main-thread handler; code 0 reports init success and any other code
			// reports failure.
			GlobalVars.globalHandler.post(new Runnable() {
				public void run() {
					listener.callback(code, code == 0 ? "初始化成功" : "初始化失败");
				}
			});
		}
	}
}
