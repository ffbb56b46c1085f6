package cn.uc.gamesdk.core.config;

import android.content.Context;
import android.os.Handler;

import cn.uc.gamesdk.core.notify.PayNotifyInfo;

// SKELETON (owner: helper D)
public class PayNotifier {
	public static void notifyCp(PayNotifyInfo info, int code) {
	}

	public static void startAlixPay(Context ctx, String payInfo, Handler handler) {
	}
}
