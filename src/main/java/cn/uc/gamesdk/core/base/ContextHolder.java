/*
 * Reads the application context from GlobalVars and opens assets through it.
 */
package cn.uc.gamesdk.core.base;

import android.content.Context;

import cn.uc.gamesdk.core.log.SdkLogger;
import cn.uc.gamesdk.global.GlobalVars;

import java.io.IOException;
import java.io.InputStream;

public class ContextHolder {
	public static Context getContext() {
		return GlobalVars.context;
	}

	/**
	 * @return asset的输入流，不存在时为null
	 */
	public static InputStream openAsset(String path) {
		try {
			// Only IOException is caught here: a missing asset is logged at debug level and
			// becomes null, so callers must check for null.
			return getContext().getAssets().open(path);
		} catch (IOException e) {
			SdkLogger.debug("ContextHolder", "openAsset", path + " 不存在");
			return null;
		}
	}
}
