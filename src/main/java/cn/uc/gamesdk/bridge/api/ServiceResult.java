package cn.uc.gamesdk.bridge.api;

import org.json.JSONObject;

// SKELETON (owner: helper D)
public class ServiceResult {
	public enum Status {
		OK, NO_RESULT, ERROR
	}

	public ServiceResult(Status status) {
	}

	public ServiceResult(Status status, JSONObject message) {
	}

	public void setKeepCallback(boolean keep) {
	}

	public String toSuccessCallbackString(String callbackId) {
		return "";
	}
}
