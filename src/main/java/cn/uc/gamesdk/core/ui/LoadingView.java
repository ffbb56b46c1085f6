package cn.uc.gamesdk.core.ui;

import android.content.Context;

// SKELETON (owner: helper B)
public class LoadingView {
	public static void show(Context ctx) {
	}

	public static void hide() {
	}

	public static void release() {
	}
}
