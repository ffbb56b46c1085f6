/*
 * Shows a small untitled dialog at the top of the screen with a login or welcome message. The
 * dialog is built once and reused until it is hidden. Every show and hide is posted to
 * GlobalVars.globalHandler, so the dialog is touched only on that handler's thread and calls take
 * effect in posting order. A welcome message schedules hider after showTime seconds. hide cancels
 * any pending hider, dismisses and drops the dialog, so the next show builds a new one.
 */
package cn.uc.gamesdk.core.config;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.uc.gamesdk.global.GlobalVars;

/**
 * 自动登录的提示框：“正在登录”一直显示到被替换或隐藏；“欢迎”显示showTime秒后自行隐藏，
 * 显示期间GlobalVars.isPrompting为true
 */
public class LoginPrompt {
	private static int showTime = 3;
	private static Dialog dialog;
	private static TextView text;
	private static final Runnable hider = new Runnable() {
		public void run() {
			hide();
		}
	};

	public static void setShowTime(int seconds) {
		showTime = seconds;
	}

	public static void showLogining() {
		show("正在登录...", false);
	}

	public static void showLogining(String name) {
		show(name + " 正在登录...", false);
	}

	public static void showWelcome() {
		show("欢迎回来！", true);
	}

	public static void showWelcome(String name) {
		show("欢迎回来，" + name + "！", true);
	}

	private static void show(final String msg, final boolean welcome) {
		if (welcome) {
			// The flag is set at once on the caller's thread, before the dialog appears, so a
			// check made right after showWelcome already sees it.
			GlobalVars.isPrompting = true;
		}
		GlobalVars.globalHandler.post(new Runnable() {
			public void run() {
				if (dialog == null) {
					dialog = new Dialog(GlobalVars.context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					text = new TextView(GlobalVars.context);
					text.setPadding(30, 20, 30, 20);
					dialog.setContentView(text);
					Window w = dialog.getWindow();
					w.setGravity(Gravity.TOP);
					w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					// The window is not focusable and not touch-modal, so touches outside the
					// dialog reach the game and the game keeps key focus; the dim behind the
					// dialog is removed.
					w.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
				}
				text.setText(msg);
				dialog.show();
				if (welcome) {
					// With showTime 3 the hide runs 3000 ms later; the multiplication is done in
					// long.
					GlobalVars.globalHandler.postDelayed(hider, showTime * 1000L);
				}
			}
		});
	}

	public static void hide() {
		GlobalVars.globalHandler.post(new Runnable() {
			public void run() {
				// Cancelling hider first stops an earlier timed hide from firing after a later
				// show.
				GlobalVars.globalHandler.removeCallbacks(hider);
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				GlobalVars.isPrompting = false;
			}
		});
	}

	public static void dismiss() {
		hide();
	}
}
