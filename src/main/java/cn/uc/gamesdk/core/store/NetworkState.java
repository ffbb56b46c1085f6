/*
 * Caches a positive connectivity result: once true it stays true until reset, while false is
 * checked again on each call.
 */
package cn.uc.gamesdk.core.store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态，只缓存可用的结果；reset后重新查询
 */
public class NetworkState {
	private static boolean knownAvailable = false;

	public static boolean isAvailable(Context ctx) {
		// With a null context and no cached true, the answer is false.
		if (!knownAvailable && ctx != null) {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			knownAvailable = info != null && info.isConnected();
		}
		return knownAvailable;
	}

	public static void reset() {
		knownAvailable = false;
	}
}
