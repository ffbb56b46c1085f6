/*
 * Parses a delimited key=value string into a JSONObject of string values.
 */
package cn.uc.gamesdk.core.alipay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝插件结果的解析
 */
public class BaseHelper {
	/**
	 * "resultStatus={9000};memo={};result={...}" → {"resultStatus":"9000","memo":"","result":"..."}
	 */
	public static JSONObject string2JSON(String s, String split) throws JSONException {
		JSONObject json = new JSONObject();
		// split takes a regular expression. Items with no '=' or starting with '=' are skipped, so
		// with ";" the string "a={x};b;=c" gives only {"a":"x"}. Only keys are trimmed, and only
		// one outer pair of braces is stripped.
		for (String item : s.split(split)) {
			int eq = item.indexOf('=');
			if (eq > 0) {
				String value = item.substring(eq + 1);
				if (value.startsWith("{") && value.endsWith("}")) {
					value = value.substring(1, value.length() - 1);
				}
				json.put(item.substring(0, eq).trim(), value);
			}
		}
		return json;
	}
}
