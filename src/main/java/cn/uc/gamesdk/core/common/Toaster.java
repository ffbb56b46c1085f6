/*
 * Posts a long Toast through GlobalVars.globalHandler, so callers on any thread can show a
 * message.
 */
package cn.uc.gamesdk.core.common;

import android.widget.Toast;

import cn.uc.gamesdk.global.GlobalVars;

/**
 * 在主线程显示Toast
 */
public class Toaster {
	public static void show(final String msg) {
		GlobalVars.globalHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(GlobalVars.context, msg, Toast.LENGTH_LONG).show();
			}
		});
	}
}
