/*
 * Sends a service call to the SDK server as one JSON POST and turns the answer into an SdkResult.
 * call parses the caller's JSON string and checks the network itself. request takes prebuilt
 * system.config params and a network flag from the caller. Both end in post, which wraps the data
 * with service, si and version and uses the sdkserver host when url is null. post maps network and
 * parse failures to code -1 or -2 instead of throwing.
 */
package cn.uc.gamesdk.core.net;

import cn.uc.gamesdk.core.base.ContextHolder;
import cn.uc.gamesdk.core.log.SdkLogger;
import cn.uc.gamesdk.core.net.request.SystemConfigParams;
import cn.uc.gamesdk.core.store.NetworkState;
import cn.uc.gamesdk.core.store.SdkPreferences;
import cn.uc.gamesdk.core.util.StringUtils;
import cn.uc.gamesdk.core.util.codec.CodecUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK Server客户端：一次请求为一个JSON { "service", "data", "si", "version" }，以POST发出
 */
public class SdkServerClient {
	private static final String TAG = "SdkServerClient";
	public static final int CODE_NO_NETWORK = -1;
	public static final int CODE_NET_ERROR = -2;

	public static SdkResult call(String url, String service, String dataJson, String version) {
		try {
			// Empty input sends {}; malformed JSON fails before any network access.
			JSONObject data = StringUtils.isEmpty(dataJson) ? new JSONObject() : new JSONObject(dataJson);
			return post(url, service, data, NetworkState.isAvailable(ContextHolder.getContext()), version);
		} catch (JSONException e) {
			SdkLogger.error(TAG, "call", "请求数据不是JSON: " + service, e);
			return SdkResult.create(CODE_NET_ERROR, "请求数据错误");
		}
	}

	public static SdkResult request(String url, String service, SystemConfigParams params, boolean hasNetwork,
			String version) {
		return post(url, service, params.toJson(), hasNetwork, version);
	}

	private static SdkResult post(String url, String service, JSONObject data, boolean hasNetwork, String version) {
		// No network gives -1 without looking at the host table.
		if (!hasNetwork) {
			return SdkResult.create(CODE_NO_NETWORK, "网络不可用，请检查网络设置");
		}
		// Only null selects the configured host; an empty string passed in fails the next check.
		if (url == null) {
			url = HostConfig.getServerUrl();
		}
		if (StringUtils.isEmpty(url)) {
			return SdkResult.create(CODE_NET_ERROR, "SDK Server地址为空");
		}
		HttpURLConnection conn = null;
		try {
			JSONObject body = new JSONObject();
			body.put("service", service);
			body.put("data", data);
			// si is read from preferences on every request and is an empty string when none is
			// stored.
			body.put("si", SdkPreferences.getSi());
			body.put("version", version);
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 10 s to connect, 20 s to read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			String answer = CodecUtils.readString(in);
			in.close();
			// Any JSON object parses; missing fields take SdkResult defaults, so an answer without
			// them reads as success false and code 0.
			return SdkResult.fromJson(new JSONObject(answer));
		} catch (IOException e) {
			SdkLogger.warn(TAG, "post", service + " 网络错误: " + e);
			return SdkResult.create(CODE_NET_ERROR, "网络错误，请稍后再试");
		} catch (JSONException e) {
			SdkLogger.warn(TAG, "post", service + " 应答不是JSON: " + e);
			return SdkResult.create(CODE_NET_ERROR, "网络错误，请稍后再试");
		} finally {
			// Runs on every path once openConnection has returned.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
