/*
 * Holds a status, an optional JSON message and a keep-callback flag for one bridge call. It
 * renders them as a script statement that hands the result to the page's
 * sdkBridge.callbackFromNative.
 */
package cn.uc.gamesdk.bridge.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次服务调用的结果；NO_RESULT不回传页面（结果稍后经回调送达）
 */
public class ServiceResult {
	public enum Status {
		NO_RESULT, OK
	}

	private final Status status;
	private final JSONObject message;
	private boolean keepCallback;

	public ServiceResult(Status status) {
		this(status, null);
	}

	public ServiceResult(Status status, JSONObject message) {
		this.status = status;
		this.message = message;
	}

	public Status getStatus() {
		return status;
	}

	public void setKeepCallback(boolean keep) {
		keepCallback = keep;
	}

	/**
	 * @return 把{status, message, keepCallback}交给页面回调表的JS语句
	 */
	public String toSuccessCallbackString(String callbackId) {
		JSONObject r = new JSONObject();
		try {
			// The status is sent as its ordinal, so NO_RESULT is 0 and OK is 1, and reordering the
			// enum changes what the page receives. Putting a null message removes the key, so OK
			// with no message gives {"status":1,"keepCallback":false}.
			r.put("status", status.ordinal()).put("message", message).put("keepCallback", keepCallback);
		} catch (JSONException e) {
			// 键均非空，不会发生
		}
		// quote turns the id into an escaped JavaScript string literal, so an id containing quotes
		// still stays a single argument.
		return "sdkBridge.callbackFromNative(" + JSONObject.quote(callbackId) + "," + r + ");";
	}

	@Override
	public String toString() {
		return message == null ? "{}" : message.toString();
	}
}
