/*
 * Request data for system.config; debugMode is sent as 1 or 0, e.g. true gives {"debugMode":1}.
 */
package cn.uc.gamesdk.core.net.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * system.config的请求数据
 */
public class SystemConfigParams {
	private boolean debugMode;

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("debugMode", debugMode ? 1 : 0);
		} catch (JSONException e) {
			// 不会发生
		}
		return json;
	}
}
