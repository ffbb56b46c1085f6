/*
 * Passes payment results to the game's pay listener, and calls an external payment plugin through
 * a bound service. startAlixPay first checks that the plugin package is installed, then binds to
 * its action. Once connected, a worker thread sends the order string in one binder transaction,
 * passes the reply string to the caller's handler with what 1, and unbinds. A missing package or a
 * failed bind sends what -1 instead.
 */
package cn.uc.gamesdk.core.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.core.log.SdkLogger;
import cn.uc.gamesdk.core.manager.SdkManager;
import cn.uc.gamesdk.core.notify.PayNotifyInfo;

/**
 * 支付结果通知游戏；支付宝插件的调用
 */
public class PayNotifier {
	private static final String TAG = "PayNotifier";
	/** 支付宝插件（独立安装的应用）的包名及其支付服务的action */
	public static final String ALIPAY_PACKAGE = "com.alipay.android.app";
	public static final String ALIPAY_ACTION = "com.alipay.android.app.IAlixPay";

	public static void notifyCp(PayNotifyInfo info, int code) {
		// The listener is read at call time and invoked on the caller's thread; with none set the
		// result is dropped.
		UCCallbackListener<PayNotifyInfo> l = SdkManager.getInstance().getPayListener();
		if (l != null) {
			l.callback(code, info);
		}
	}

	/**
	 * 绑定支付宝插件的服务并发出订单：未安装时handler收到what=-1，否则what=1，obj为插件的结果串
	 */
	public static void startAlixPay(final Context ctx, final String payInfo, final Handler handler) {
		ServiceConnection conn = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, final IBinder binder) {
				final ServiceConnection self = this;
				// 插件的支付界面返回前一直阻塞，不在主线程调用
				new Thread("AlixPay") {
					public void run() {
						Parcel data = Parcel.obtain();
						Parcel reply = Parcel.obtain();
						try {
							data.writeString(payInfo);
							binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
							// If the transaction throws, the error is only logged and the handler
							// gets no message.
							handler.obtainMessage(1, reply.readString()).sendToTarget();
						} catch (Exception e) {
							SdkLogger.error(TAG, "startAlixPay", "调用支付宝插件失败", e);
						} finally {
							data.recycle();
							reply.recycle();
							// Unbinding in finally runs on every outcome, so each connection is
							// released once the call returns.
							ctx.unbindService(self);
						}
					}
				}.start();
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		};
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent; that case
			// becomes what -1, and no bind is attempted.
			ctx.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			handler.sendEmptyMessage(-1);
			return;
		}
		// bindService returns false when the service cannot be bound; the connection is then never
		// called back, so -1 is sent here.
		if (!ctx.bindService(new Intent(ALIPAY_ACTION).setPackage(ALIPAY_PACKAGE), conn, Context.BIND_AUTO_CREATE)) {
			handler.sendEmptyMessage(-1);
		}
	}
}
