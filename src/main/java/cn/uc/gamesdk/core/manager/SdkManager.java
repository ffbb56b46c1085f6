/*
 * Singleton entry point that stores the game context, handler and parameters in GlobalVars and
 * keeps the game's listeners in its own fields. It also runs initialization, opens the pay page
 * and closes SDK UI. init applies any local system config first. If initSucceeded is false after
 * that, the init listener waits in PendingTaskRunner until the async system.config load finishes.
 * Otherwise the listener is called at once, after the load has started.
 */
package cn.uc.gamesdk.core.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.core.CoreDispatcher;
import cn.uc.gamesdk.core.config.LoginPrompt;
import cn.uc.gamesdk.core.config.SystemConfigCtrl;
import cn.uc.gamesdk.core.config.task.PendingTaskFlags;
import cn.uc.gamesdk.core.config.task.PendingTaskRunner;
import cn.uc.gamesdk.core.log.SdkLogger;
import cn.uc.gamesdk.core.notify.PayNotifyInfo;
import cn.uc.gamesdk.core.ui.LoadingView;
import cn.uc.gamesdk.core.ui.SdkActivity;
import cn.uc.gamesdk.core.ui.ViewRouter;
import cn.uc.gamesdk.global.GameParamInfo;
import cn.uc.gamesdk.global.GlobalVars;
import cn.uc.gamesdk.global.PaymentInfo;

/**
 * SDK的入口：初始化、支付、退出，以及游戏的各个监听
 */
public class SdkManager {
	private static final String TAG = "SdkManager";
	private static final SdkManager instance = new SdkManager();

	private UCCallbackListener<String> loginListener;
	private UCCallbackListener<PayNotifyInfo> payListener;
	private UCCallbackListener<String> eventListener;

	public static SdkManager getInstance() {
		return instance;
	}

	/**
	 * 初始化。有本地或asset中的系统配置时立即回调0，否则等system.config返回后回调
	 */
	public void init(Activity activity, GameParamInfo gameParam, boolean debugMode,
			UCCallbackListener<String> initListener) {
		GlobalVars.context = activity;
		// Main-looper handler that PendingTaskRunner later uses to post a delayed init result.
		GlobalVars.globalHandler = new Handler(Looper.getMainLooper());
		GlobalVars.gameParam = gameParam;
		GlobalVars.gameName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
		GlobalVars.debugMode = debugMode;
		// Starts true; the value read after applyLocalSystemConfig decides whether init completes
		// now or waits for system.config.
		GlobalVars.initSucceeded = true;
		CoreDispatcher.getInstance().setSdkCallbackListener(new UCCallbackListener<Bundle>() {
			public void callback(int code, Bundle data) {
				// The Bundle must carry a parcelable Intent under "intent"; it is retargeted to
				// SdkActivity and started from the stored context.
				Intent intent = data.getParcelable("intent");
				intent.setClass(GlobalVars.context, SdkActivity.class);
				GlobalVars.context.startActivity(intent);
			}
		});
		SystemConfigCtrl.applyLocalSystemConfig();
		boolean applied = GlobalVars.initSucceeded;
		if (!applied) {
			SdkLogger.info(TAG, "init", "没有本地配置，等待system.config");
			// Listener and flag are set before the async load starts, so a result that arrives
			// early still finds them.
			PendingTaskRunner.setInitListener(initListener);
			PendingTaskFlags.pending = true;
		}
		SystemConfigCtrl.loadSystemConfigAsync();
		if (applied) {
			// Runs on the caller's thread, unlike the delayed path, which posts to the main
			// handler.
			initListener.callback(0, "初始化成功");
		}
	}

	/**
	 * 支付：保存游戏的支付信息并打开支付页面
	 */
	public void pay(PaymentInfo paymentInfo) {
		// The pay page reads paymentInfo from GlobalVars, so it is stored before the page opens.
		GlobalVars.paymentInfo = paymentInfo;
		ViewRouter.open("pay");
	}

	/**
	 * 关闭SDK打开的界面
	 */
	public void exit() {
		ViewRouter.closeAll();
		LoadingView.release();
		LoginPrompt.dismiss();
	}

	public UCCallbackListener<String> getLoginListener() {
		return loginListener;
	}

	public void setLoginListener(UCCallbackListener<String> loginListener) {
		this.loginListener = loginListener;
	}

	public UCCallbackListener<PayNotifyInfo> getPayListener() {
		return payListener;
	}

	public void setPayListener(UCCallbackListener<PayNotifyInfo> payListener) {
		this.payListener = payListener;
	}

	public UCCallbackListener<String> getEventListener() {
		return eventListener;
	}

	public void setEventListener(UCCallbackListener<String> eventListener) {
		this.eventListener = eventListener;
	}
}
