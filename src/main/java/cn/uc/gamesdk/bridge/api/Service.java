package cn.uc.gamesdk.bridge.api;

import cn.uc.gamesdk.bridge.WebBridge;

import org.json.JSONObject;

// SKELETON (owner: helper D)
public abstract class Service {
	public WebBridge ctx;

	public abstract ServiceResult execute(String action, JSONObject paramObj, String callbackId);

	public abstract boolean isSynch(String action);
}
