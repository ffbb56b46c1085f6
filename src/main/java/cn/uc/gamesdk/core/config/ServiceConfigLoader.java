/*
 * Reads a bundled JSON asset that lists, for each service, which request fields are encrypted and
 * in which format, and returns it as a JSONArray. A missing asset or a parse error gives an empty
 * array instead of null, so callers can iterate the result without checks.
 */
package cn.uc.gamesdk.core.config;

import cn.uc.gamesdk.core.base.ContextHolder;
import cn.uc.gamesdk.core.base.CoreVersion;
import cn.uc.gamesdk.core.log.SdkLogger;
import cn.uc.gamesdk.core.util.codec.CodecUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 读取asset中的sdkServer_service_config.json：[{service, fields:[{name, securityFmt}]}]，
 * 即各服务需加密的字段及其加密格式
 */
public class ServiceConfigLoader {
	private static final String ASSET_PATH = "ucgamesdk/config/sdkServer_service_config.json";

	public static JSONArray loadConfig() {
		InputStream in = ContextHolder.openAsset(ASSET_PATH);
		if (in != null) {
			try {
				return new JSONArray(CodecUtils.readString(in));
			} catch (JSONException e) {
				// Parse errors go through report, so they are also queued for upload to the server
				// when log upload is turned on.
				SdkLogger.report("ServiceConfigLoader", "loadConfig", "json", ASSET_PATH + " 解析错误", e, 2, CoreVersion.VERSION);
			}
		}
		return new JSONArray();
	}
}
