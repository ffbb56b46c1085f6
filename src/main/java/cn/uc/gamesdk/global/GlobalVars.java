/*
 * Mutable static fields shared across the SDK: the context and handler, flags for init, login and
 * prompting progress, the current session and account, the game parameters and payment info, and
 * numeric limits and delays with their defaults. Other code reads and overwrites these fields
 * directly.
 */
package cn.uc.gamesdk.global;

import android.content.Context;
import android.os.Handler;

/**
 * SDK的全局状态，由SdkManager.init设置
 */
public class GlobalVars {
	/** 游戏的Activity */
	public static Context context = null;
	/** 主线程Handler */
	public static Handler globalHandler = null;
	public static boolean debugMode = false;
	public static boolean initSucceeded = false;
	public static boolean loginSucceeded = false;
	public static boolean isInLogining = false;
	public static boolean isPrompting = false;
	public static boolean isAlphaOrNotOpen = false;
	public static boolean isLoginInteractionMode = true;
	/** 游戏选择的登录界面，系统配置的loginUISwitchByUC为DEFAULT时生效 */
	public static boolean isUsingLoginWidget = false;
	public static boolean isFromFloatMenu = false;
	/**
	 * Starts empty. ViewRouter treats a non-empty value that differs from the one saved when a
	 * login page opened as a fresh login.
	 */
	public static String currentSid = "";
	public static int ucid = 0;
	public static String ucAccount = "";
	public static String defaultUcid = "";
	public static String gameName = "";
	public static GameParamInfo gameParam = new GameParamInfo();
	public static PaymentInfo paymentInfo = null;
	public static int apiLimitCount = 10;
	public static int apiLimitPeriod = 60;
	public static int firstTipsDispalyDelay = 10;
	public static int getTipsInfoDelay = 30;
	public static int tipsShowInterval = 300;
}
