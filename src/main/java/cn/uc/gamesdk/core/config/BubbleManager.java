/*
 * Caches per-menu badge counts fetched from the bubble.count service and sends a broadcast when a
 * menu's counts change. On a cache miss, getBubbleCount starts load, which runs at most one
 * background fetch per menu at a time. A request that arrives during a fetch is recorded in again
 * and run once the fetch ends. A successful fetch replaces the cached counts and, if the JSON text
 * changed, posts an ACTION_UPDATE broadcast limited to the app's own package.
 */
package cn.uc.gamesdk.core.config;

import android.content.Context;
import android.content.Intent;

import cn.uc.gamesdk.core.base.CoreVersion;
import cn.uc.gamesdk.core.log.SdkLogger;
import cn.uc.gamesdk.core.net.SdkResult;
import cn.uc.gamesdk.core.net.SdkServerClient;
import cn.uc.gamesdk.global.GlobalVars;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 菜单气泡：SDK Server（bubble.count）给出的各菜单项消息数，数目变化时发uc.bubble.update.action广播
 */
public class BubbleManager {
	private static final String TAG = "BubbleManager";
	public static final String ACTION_UPDATE = "uc.bubble.update.action";

	private static final Map<String, Boolean> flags = new ConcurrentHashMap<String, Boolean>();
	private static final Map<String, JSONObject> counts = new ConcurrentHashMap<String, JSONObject>();
	/**
	 * loading and again are plain sets, so every access to them happens while holding loading's
	 * lock.
	 */
	private static final Set<String> loading = new HashSet<String>();
	/** 拉取中又要求重新拉取的菜单 */
	private static final Set<String> again = new HashSet<String>();

	/** 菜单有新消息的标记（点击菜单项时清除） */
	public static void setBubbleFlag(String name, boolean on) {
		flags.put(name, on);
	}

	/** 缓存中的数目；该菜单还没有缓存时在后台拉取，先返回0 */
	public static int getBubbleCount(String menuType, String service) {
		// Example: the first call for menu "m" starts a fetch and returns 0. Once a fetch stores
		// {"svc":3}, getBubbleCount("m","svc") returns 3 and any other service returns 0.
		JSONObject c = counts.get(menuType);
		if (c == null) {
			load(menuType);
			return 0;
		}
		return c.optInt(service, 0);
	}

	/** 重新拉取已缓存的各菜单（菜单页面关闭时） */
	public static void refresh() {
		// Only menus that already have cached counts are refreshed; a menu whose first fetch
		// failed has no entry and is retried on its next getBubbleCount.
		for (String menuType : counts.keySet()) {
			load(menuType);
		}
	}

	private static void load(final String menuType) {
		synchronized (loading) {
			// Any number of requests during one fetch collapse into a single rerun, because again
			// is a set.
			if (!loading.add(menuType)) {
				again.add(menuType);
				return;
			}
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					SdkResult r = SdkServerClient.call(null, "bubble.count",
							new JSONObject().put("menuType", menuType).toString(), CoreVersion.VERSION);
					// A failed result, data that is not an object, or a missing counts field
					// leaves the cache as it was.
					JSONObject c = r.isSuccess() && r.getData() instanceof JSONObject
							? ((JSONObject) r.getData()).optJSONObject("counts") : null;
					JSONObject old = c == null ? null : counts.put(menuType, c);
					if (c == null) {
						SdkLogger.warn(TAG, "load", menuType + " 气泡获取失败: " + r.getMessage());
					} else if (!c.toString().equals(old == null ? "{}" : old.toString())) {
						// 在主线程发出：正在主线程中创建的菜单注册接收器之后才收到
						GlobalVars.globalHandler.post(new Runnable() {
							public void run() {
								Context ctx = GlobalVars.context;
								if (ctx != null) {
									ctx.sendBroadcast(new Intent(ACTION_UPDATE).setPackage(ctx.getPackageName()));
								}
							}
						});
					}
				} catch (Exception e) {
					SdkLogger.error(TAG, "load", "气泡获取失败", e);
				}
				boolean more;
				// The removal from loading and the rerun check happen under one lock, so a request
				// arriving at that moment is never lost: either it sees the fetch still running
				// and lands in again, or it starts a fetch of its own. This runs after exceptions
				// too.
				synchronized (loading) {
					loading.remove(menuType);
					more = again.remove(menuType);
				}
				// The rerun starts a new thread instead of looping in this one.
				if (more) {
					load(menuType);
				}
			}
		}).start();
	}
}
