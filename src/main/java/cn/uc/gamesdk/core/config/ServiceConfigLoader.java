package cn.uc.gamesdk.core.config;

import org.json.JSONArray;

// SKELETON (owner: helper A)
public class ServiceConfigLoader {
	public static JSONArray loadConfig() {
		return new JSONArray();
	}
}
