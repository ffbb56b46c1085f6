/*
 * Converts dip to pixels and builds drawables for styling from either a color string or an image
 * in assets. getBackgroundDrawable returns a ColorDrawable for strings starting with "#" and
 * otherwise delegates to getDrawable. getDrawable returns null for an empty path, a missing asset
 * or data that won't decode.
 */
package cn.uc.gamesdk.core.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import cn.uc.gamesdk.core.base.ContextHolder;
import cn.uc.gamesdk.core.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

public class UIUtil {
	public static int dip2px(float dip) {
		// Uses the system display density, and adding 0.5 before truncating rounds to nearest: 3
		// dip at density 1.5 is 4.5 + 0.5 = 5 px.
		return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * @param icon asset中的图片路径
	 * @return 图片，不存在时为null
	 */
	public static Drawable getDrawable(String icon) {
		InputStream in = StringUtils.isEmpty(icon) ? null : ContextHolder.openAsset(icon);
		if (in == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
		}
		return bitmap == null ? null : new BitmapDrawable(ContextHolder.getContext().getResources(), bitmap);
	}

	/**
	 * @param background 颜色"#RRGGBB"/"#AARRGGBB"，或asset中的图片路径
	 */
	public static Drawable getBackgroundDrawable(String background) {
		if (background != null && background.startsWith("#")) {
			return new ColorDrawable(Color.parseColor(background));
		}
		return getDrawable(background);
	}
}
