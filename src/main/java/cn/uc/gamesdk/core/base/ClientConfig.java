/*
 * Holds the last JSON config applied. A null argument keeps the previous one, and get returns the
 * stored object itself, not a copy.
 */
package cn.uc.gamesdk.core.base;

import org.json.JSONObject;

/**
 * system.config下发的客户端配置
 */
public class ClientConfig {
	private static JSONObject config = new JSONObject();

	public static synchronized void apply(JSONObject json) {
		if (json != null) {
			config = json;
		}
	}

	public static synchronized JSONObject get() {
		return config;
	}
}
