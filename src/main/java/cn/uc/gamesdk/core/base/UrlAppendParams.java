/*
 * Static map from a key to a parameter map, guarded by the class lock. get returns the stored
 * inner map itself, so changes made to that map happen outside the lock.
 */
package cn.uc.gamesdk.core.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 打开页面时附加在URL上的参数，按页面名分组
 */
public class UrlAppendParams {
	private static final Map<String, Map<String, String>> params = new HashMap<String, Map<String, String>>();

	public static synchronized void clear() {
		params.clear();
	}

	public static synchronized void put(String key, Map<String, String> values) {
		params.put(key, values);
	}

	public static synchronized Map<String, String> get(String key) {
		return params.get(key);
	}
}
