/*
 * Synchronized map from scope name to URL; the sdkserver scope is the default target of
 * SdkServerClient.
 */
package cn.uc.gamesdk.core.net;

import java.util.HashMap;
import java.util.Map;

/**
 * system.config下发的各服务地址，按scope保存（sdkserver、ucid及各页面名）
 */
public class HostConfig {
	private static final Map<String, String> hosts = new HashMap<String, String>();
	private static String message = "";

	public static synchronized void clearHosts() {
		hosts.clear();
	}

	public static synchronized void putHost(String scope, String url) {
		hosts.put(scope, url);
	}

	public static synchronized String get(String scope) {
		return hosts.get(scope);
	}

	/**
	 * Null until the sdkserver scope has been put, and again after clearHosts.
	 */
	public static String getServerUrl() {
		return get("sdkserver");
	}

	public static String getMessage() {
		return message;
	}

	public static void setMessage(String msg) {
		message = msg;
	}
}
