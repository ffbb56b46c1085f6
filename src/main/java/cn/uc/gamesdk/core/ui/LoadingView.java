/*
 * Keeps one shared, non-cancelable progress dialog and posts every show, hide and release to
 * GlobalVars.globalHandler instead of touching the dialog on the caller's thread. show builds the
 * dialog on first use and reuses it afterwards. hide keeps the instance. release dismisses it and
 * drops it, so the next show builds a new dialog with that call's context.
 */
package cn.uc.gamesdk.core.ui;

import android.app.ProgressDialog;
import android.content.Context;

import cn.uc.gamesdk.global.GlobalVars;

/**
 * 加载中的转圈对话框，均在主线程操作
 */
public class LoadingView {
	private static ProgressDialog dialog;

	public static void show(final Context ctx) {
		GlobalVars.globalHandler.post(new Runnable() {
			public void run() {
				if (dialog == null) {
					dialog = new ProgressDialog(ctx);
					dialog.setMessage("加载中...");
					dialog.setCancelable(false);
				}
				dialog.show();
			}
		});
	}

	public static void hide() {
		GlobalVars.globalHandler.post(new Runnable() {
			public void run() {
				if (dialog != null) {
					dialog.hide();
				}
			}
		});
	}

	public static void release() {
		GlobalVars.globalHandler.post(new Runnable() {
			public void run() {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}
		});
	}
}
