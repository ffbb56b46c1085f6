/*
 * Result of an SDK Server call, built either from the server's JSON answer or locally for
 * failures.
 */
package cn.uc.gamesdk.core.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK Server的应答：{ "success", "code", "msg", "data" }
 */
public class SdkResult {
	private boolean success;
	private int code;
	private String message;
	private Object data;

	public SdkResult(boolean success, int code, String message, Object data) {
		this.success = success;
		this.code = code;
		this.message = message;
		this.data = data;
	}

	/**
	 * 本地产生的失败结果
	 */
	public static SdkResult create(int code, String msg) {
		// Local results always have success false and null data.
		return new SdkResult(false, code, msg, null);
	}

	public static SdkResult fromJson(JSONObject json) {
		// JSON null data becomes Java null; a missing success reads as false, a missing code as 0
		// and a missing msg as an empty string.
		Object data = json.opt("data");
		return new SdkResult(json.optBoolean("success"), json.optInt("code"), json.optString("msg", ""),
				data == JSONObject.NULL ? null : data);
	}

	public boolean isSuccess() {
		return success;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// With null data the data key is left out, since org.json's put with a null value
			// removes the key.
			json.put("data", data);
			json.put("success", success);
			json.put("msg", message);
			json.put("code", code);
		} catch (JSONException e) {
			// 键均为非空字符串，不会发生
		}
		return json;
	}
}
