package cn.uc.gamesdk.core.alipay;

import org.json.JSONObject;

// SKELETON (owner: helper D)
public class BaseHelper {
	public static JSONObject string2JSON(String s, String split) {
		return new JSONObject();
	}
}
