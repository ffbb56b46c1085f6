package cn.uc.gamesdk.bridge;

import android.content.Context;

// SKELETON (owner: helper D)
public class WebBridge {
	public static void clearWebviewCache(Context ctx) {
	}

	public void runOnUiThread(Runnable r) {
	}

	public void sendJavascript(String js) {
	}

	public Context getContext() {
		return null;
	}

	public String getCurrentDomain() {
		return "";
	}
}
