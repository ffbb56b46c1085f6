/*
 * Each reader gets its TelephonyManager through manager, which yields null for a null context.
 * isSimReady is true only for SIM_STATE_READY. Both id readers turn a null manager, a null value
 * or a SecurityException into an empty string, and they log the SecurityException as a warning, so
 * callers never get null.
 */
package cn.uc.gamesdk.core.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.core.log.SdkLogger;

/**
 * 从TelephonyManager读取SIM卡信息，取不到时为空字符串
 */
public class TelephonyUtils {
	private static TelephonyManager manager(Context ctx) {
		return ctx == null ? null : (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static boolean isSimReady(Context ctx) {
		TelephonyManager tm = manager(ctx);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * @return 用户标识（IMSI）
	 */
	public static String getUserId(Context ctx) {
		try {
			TelephonyManager tm = manager(ctx);
			String id = tm == null ? null : tm.getSubscriberId();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			SdkLogger.warn("TelephonyUtils", "getUserId", "没有READ_PHONE_STATE权限");
			return "";
		}
	}

	/**
	 * @return SIM卡识别号（ICCID）
	 */
	public static String getDiscernId(Context ctx) {
		try {
			TelephonyManager tm = manager(ctx);
			String id = tm == null ? null : tm.getSimSerialNumber();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			SdkLogger.warn("TelephonyUtils", "getDiscernId", "没有READ_PHONE_STATE权限");
			return "";
		}
	}
}
