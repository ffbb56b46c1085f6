package cn.uc.gamesdk.core.ui;

import android.graphics.drawable.Drawable;

// SKELETON (owner: helper C)
public class UIUtil {
	public static int dip2px(float dip) {
		return (int) dip;
	}

	public static Drawable getDrawable(String icon) {
		return null;
	}

	public static Drawable getBackgroundDrawable(String background) {
		return null;
	}
}
