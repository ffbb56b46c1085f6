/*
 * Fetches a system configuration from the server, caches it as a local JSON file, and copies its
 * fields into global SDK state such as hosts, trusted domains, log upload settings, UI timings,
 * switches and the security key. requestSystemConfig calls the server. On success,
 * parseSystemConfig saves the JSON on a background thread and hands it to setSystemConfig, which
 * runs the parse helpers in a fixed order. applyLocalSystemConfig applies the cached file instead,
 * or the bundled asset when the cached file no longer matches the copy recorded in preferences.
 * waitSystemConfigResult blocks a caller until a request started by loadSystemConfigAsync ends;
 * the two coordinate through the static loadState, lock and pendingCallback fields.
 */
package cn.uc.gamesdk.core.config;

import android.text.TextUtils;

import cn.uc.gamesdk.bridge.TrustDomain;
import cn.uc.gamesdk.bridge.WebBridge;
import cn.uc.gamesdk.core.base.ClientConfig;
import cn.uc.gamesdk.core.base.ContextHolder;
import cn.uc.gamesdk.core.base.CoreVersion;
import cn.uc.gamesdk.core.base.FloatConfig;
import cn.uc.gamesdk.core.base.LoginConfig;
import cn.uc.gamesdk.core.base.SwitchConfig;
import cn.uc.gamesdk.core.base.UrlAppendParams;
import cn.uc.gamesdk.core.config.task.PendingTaskFlags;
import cn.uc.gamesdk.core.config.task.PendingTaskRunner;
import cn.uc.gamesdk.core.consts.UCLoginFaceType;
import cn.uc.gamesdk.core.log.SdkLogger;
import cn.uc.gamesdk.core.net.HostConfig;
import cn.uc.gamesdk.core.net.SdkResult;
import cn.uc.gamesdk.core.net.SdkServerClient;
import cn.uc.gamesdk.core.net.request.SystemConfigParams;
import cn.uc.gamesdk.core.store.NetworkState;
import cn.uc.gamesdk.core.store.SdkPreferences;
import cn.uc.gamesdk.core.util.FileUtils;
import cn.uc.gamesdk.core.util.StreamUtils;
import cn.uc.gamesdk.core.util.StringUtils;
import cn.uc.gamesdk.core.util.codec.CodecUtils;
import cn.uc.gamesdk.core.util.codec.SecurityKey;
import cn.uc.gamesdk.global.GlobalVars;
import cn.uc.gamesdk.global.UniversalCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemConfigCtrl {
	private static final String TAG="SystemConfigCtrl";
	/**system_config 调用 状况*/

	// 未调用
	private static final int STATE_IDLE =0;

	// 正在从服务器获取中
	private static final int STATE_LOADING = 1;

	// 获取完成
	private static final int STATE_LOADED = 2;

	// 最新的system_config配置的文件名
	private static final String FILE_NAME = "uc_systemConfig.json";
	//本地获取的system_config配置的 绝对地址
	private static final String LOCAL_FILE_PATH = GlobalVars.context.getFilesDir().getAbsolutePath()+File.separator+FILE_NAME;
	//asset目录下的system_config配置的 相对路径
	private static final String ASSET_FILE_PATH = "ucgamesdk"+File.separator+"config"+File.separator+FILE_NAME;

	/**
	 * Starts as STATE_IDLE. requestSystemConfig moves it to STATE_LOADING and then to
	 * STATE_LOADED, whether or not the request succeeded or threw.
	 */
	private static int loadState = STATE_IDLE;
	/**
	 * Monitor that a waiting thread in waitSystemConfigResult sleeps on and that pendingCallback
	 * notifies. waitSystemConfigResult replaces it with a new object before each wait.
	 */
	private static Object lock = new Object();
	/**
	 * Set only while a caller waits in waitSystemConfigResult. loadSystemConfigAsync invokes it
	 * once after its request and then clears it.
	 */
	private static UniversalCallback<Boolean> pendingCallback = null;
	/**
	 * 解析system.config返回的JSON数据
	 */
	private static void parseSystemConfig(SdkResult result) {
		// Every failure is reported rather than thrown, including a result whose data is not a
		// JSONObject, so requestSystemConfig still ends normally. The file write is asynchronous,
		// so setSystemConfig may apply the settings before the file exists on disk.
		try{
			JSONObject data = (JSONObject)result.getData();
			// 先写入本地文件
			saveToLocalFile(data);
			//解析配置信息
			setSystemConfig(data);
		}catch(Exception e){
			SdkLogger.report(TAG, "parseSystemConfig", "json", "数据解析错误", e, 3, CoreVersion.VERSION);
		}
	}
	/**
	 * 在新线程中写入文件，方法立即返回。
	 */
	public static void saveToLocalFile(final JSONObject json) {
		new Thread("writeToLocalFile"){
			@Override
			public void run() {
				// The file is read back after writing, and that text is stored in preferences.
				// isFileModified later compares the file with this stored copy to choose between
				// the cached file and the bundled asset.
				FileUtils.writeFile(LOCAL_FILE_PATH, json.toString());
				// 读取刚写入的文件并保存结果
				FileInputStream fin = null;
				try {
					fin = new FileInputStream(new File(LOCAL_FILE_PATH));
					SdkPreferences.setConfigContent(CodecUtils.readString(fin));
				} catch (FileNotFoundException e1) {
					// A file that cannot be opened is deleted. A missing file makes isFileModified
					// return true, so the next local load falls back to the asset.
					if (!new File(LOCAL_FILE_PATH).delete()) {
						SdkLogger.report(TAG, "writeToLocalFile", "resource", LOCAL_FILE_PATH + "文件删除失败", e1, 3, CoreVersion.VERSION);
					}
				} finally {
					try {
						if (fin != null) {
							fin.close();
						}
					} catch (IOException e2) {
						SdkLogger.error(TAG, "writeToLocalFile", "关闭文件流时出现异常");
					}
				}
			};
		}.start();
	}

	/**
	 * The host array comes from clientConfig when it has one, otherwise from the top-level data.
	 * If both lack it, getJSONArray throws JSONException, and setSystemConfig's catch then skips
	 * every parser after this one.
	 */
	private static void parseHostConfig(JSONObject data, JSONObject clientConfig) throws JSONException {
		JSONArray hosts;
		if (clientConfig.has("host")) {
			hosts = clientConfig.getJSONArray("host");
		} else {
			hosts = data.getJSONArray("host");
		}
		// In debug mode, a host_debug array in clientConfig replaces whichever list was chosen
		// above.
		if (GlobalVars.debugMode && clientConfig.has("host_debug")) {
			SdkLogger.debug(TAG, "parseHostConfig", "使用hostDebug参数");
			hosts = clientConfig.getJSONArray("host_debug");
		}
		// The hosts are cleared only after an array was found, so a config without hosts keeps the
		// previous entries. An entry missing scope or url throws after the clear, which leaves
		// only the entries put before it.
		HostConfig.clearHosts();
		for (int i = 0, size = hosts.length(); i < size; i++) {
			JSONObject obj = hosts.getJSONObject(i);
			HostConfig.putHost(obj.getString("scope"), obj.getString("url"));
		}
	}
	/**
	 * 等待system.config返回數據。
	 */
	public static synchronized boolean waitSystemConfigResult() {
		// Returns true at once when an si is already stored. Otherwise it either waits for the
		// request in flight and retries on this thread if still no si, or requests synchronously.
		// It returns whether an si exists afterwards. This method and requestSystemConfig are both
		// static synchronized, so they share the class monitor.
		boolean result;
		if (SdkPreferences.isExistSi()) {
			result = true;
		} else {
			SdkLogger.debug(TAG, "waitSystemConfigResult", "尚未获得si");
			if (isLoading()) {
				try {
					SdkLogger.debug(TAG, "waitSystemConfigResult", "SystemConfig 请求正在进行中");
					// The callback reads the static lock when it runs, so it notifies whichever
					// object lock holds at that moment.
					lock = new Object();
					pendingCallback = new UniversalCallback<Boolean>() {
						@Override
						public void callback(Integer code, Boolean data) {
							synchronized (lock) {
								lock.notify();
							}
						}
					};
					synchronized (lock) {
						// isLoading is checked again while holding the monitor. A request that
						// ended between the first check and this point has already set
						// STATE_LOADED, so the thread does not wait for a notify that already
						// happened.
						if (isLoading()) {
							lock.wait();
						}
					}
					// If the awaited request produced no si, one more request runs on this thread.
					if (!SdkPreferences.isExistSi()) {
						requestSystemConfig();
					}
				} catch (Exception e) {
					// Any failure here, including an interrupted wait, is reported. The method
					// then returns whatever si state exists.
					SdkLogger.report(TAG, "waitSystemConfigResult", "INNER", e.getMessage(), e, 3, CoreVersion.VERSION);
				}
			} else {
				SdkLogger.debug(TAG, "waitSystemConfigResult", "没有正在进行的 SystemConfig 请求");
				requestSystemConfig();
			}
			result = SdkPreferences.isExistSi();
			SdkLogger.debug(TAG, "waitSystemConfigResult", "已完成 SystemConfig 请求, isExistSi=" + result);
		}
		return result;
	}
	/**
	 * 异步地加载system.config，加载完成后，会釋放掉由waitSystemConfigResult锁住的线程。
	 */
	public static void loadSystemConfigAsync() {
		// After the request, pendingCallback is called with -2 and true. The callback ignores both
		// values and only notifies the waiter. When no caller is waiting, nothing is called.
		new Thread("asyncSystemConfigThread") {
			@Override
			public void run() {
				requestSystemConfig();
				if (pendingCallback != null) {
					pendingCallback.callback(-2, true);
					pendingCallback = null;
				}
			}
		}.start();
	}

	private static void setSystemConfig(JSONObject data) {
		try {
			if (data == null) {
				SdkLogger.report(TAG, "setSystemConfig", "resource", "systemConfig 返回的data为null", null, 63, CoreVersion.VERSION);
			} else {
				// Settings can sit under a clientConfig object or directly at the top level.
				// Falling back to data makes each helper's "clientConfig first, then data" lookup
				// read the same object in the flat case.
				JSONObject clientConfig = data.has("clientConfig") ? data.optJSONObject("clientConfig") :
						data;
				// The parsers run in sequence, and the first exception skips all later ones. The
				// si is therefore stored only if every earlier parser succeeded.
				parseClientConfig(clientConfig);
				parseHostConfig(data, clientConfig);
				parseTrustDomain(data, clientConfig);
				parseTrustDownloadDomain(data, clientConfig);
				parseLogConfig(data, clientConfig);
				parseAppCacheConfig(data, clientConfig);
				parseSiConfig(data);
			}
		} catch (Exception e) {
			// 配置中含有密钥，不记录配置内容
			SdkLogger.report(TAG, "setSystemConfig", "json", e.getMessage(), null, 62, CoreVersion.VERSION);
		}
	}
	// 解析出trustDomain 信任域名
	private static void parseTrustDomain(JSONObject data, JSONObject clientConfig) throws JSONException {
		JSONArray jsonArray;
		if (clientConfig.has("trustDomain")) {
			jsonArray = clientConfig.optJSONArray("trustDomain");
		} else {
			jsonArray = data.optJSONArray("trustDomain");
		}
		// Unlike the download list, this list is replaced only when an array is present. Without
		// one, the previous entries stay.
		if (jsonArray != null) {
			TrustDomain.trustDomainList.clear();
			for (int i = 0, len = jsonArray.length(); i < len; i++) {
				TrustDomain.trustDomainList.add(jsonArray.getString(i));
			}
		}
	}
	/**
	 * 发送system.config请求给服務器，来更新本地的配置。
	 * 1，成功发送并解析后，会保存返回的si
	 */
	public static synchronized void requestSystemConfig() {
		// Set before the request so that waitSystemConfigResult sees it in flight. The finally
		// block resets it even when the request throws.
		loadState = STATE_LOADING;
		try {
			SystemConfigParams config = new SystemConfigParams();
			config.setDebugMode(GlobalVars.debugMode);
			boolean hasNetwork = NetworkState.isAvailable(ContextHolder.getContext());
			SdkResult result = SdkServerClient.request(HostConfig.getServerUrl(), "system.config",
					config, hasNetwork,CoreVersion.VERSION);
			// Only a successful result is parsed. On failure, the previous settings and the cached
			// file stay as they are.
			if (result.isSuccess()) {
				if (hasNetwork) {
					NetworkState.reset();
				}
				parseSystemConfig(result);
				// Pending tasks run only for result code 0, after the new settings have been
				// applied.
				if (result.getCode() == 0) {
					if (PendingTaskFlags.pending) {
						PendingTaskRunner.run(0);
					}
				}
			}
		} finally {
			// 请求抛出异常时也结束加载状态，否则waitSystemConfigResult会一直等待
			loadState = STATE_LOADED;
		}
	}

	private static void parseClientConfig(JSONObject data) throws JSONException{
		ClientConfig.apply(data);
		// Each numeric limit or delay is taken only when its key is present and its value is
		// positive. A zero or negative value is reported and the global keeps its value. A
		// non-numeric value makes optInt return the current global, so the field is reassigned
		// unchanged.
		if(data.has("apiLimitPeriod")){
			int apiLimitPeriod = data.optInt("apiLimitPeriod", GlobalVars.apiLimitPeriod);
			if(apiLimitPeriod > 0){
				GlobalVars.apiLimitPeriod = apiLimitPeriod;
			}else{
				SdkLogger.report(TAG, "parseClientConfig", "json", "apiLimitPeriod = "+apiLimitPeriod, null, 62, CoreVersion.VERSION);
			}
		}

		if(data.has("apiLimitCount")){
			int apiLimitCount = data.optInt("apiLimitCount", GlobalVars.apiLimitCount);
			if(apiLimitCount > 0){
				GlobalVars.apiLimitCount = apiLimitCount;
			}else{
				SdkLogger.report(TAG, "parseClientConfig", "json", "apiLimitCount = "+apiLimitCount, null, 62, CoreVersion.VERSION);
			}
		}

		if(data.has("msg")){
			HostConfig.setMessage(data.optString("msg", HostConfig.getMessage()));
		}
		if(data.has("firstTipsDispalyTime")){
			int firstTipsDispalyTime = data.optInt("firstTipsDispalyTime", GlobalVars.firstTipsDispalyDelay);
			if(firstTipsDispalyTime > 0){
				GlobalVars.firstTipsDispalyDelay = firstTipsDispalyTime;
			}else{
				SdkLogger.report(TAG, "parseClientConfig", "json", "firstTipsDispalyTime = "+firstTipsDispalyTime, null, 62, CoreVersion.VERSION);
			}
		}
		if(data.has("getTipsInfoTime")){
			int getTipsInfoDelay = data.optInt("getTipsInfoTime", GlobalVars.getTipsInfoDelay);
			if(getTipsInfoDelay > 0){
				GlobalVars.getTipsInfoDelay = getTipsInfoDelay;
			}else{
				SdkLogger.report(TAG, "parseClientConfig", "json", "getTipsInfoTime = "+getTipsInfoDelay, null, 62, CoreVersion.VERSION);
			}
		}

		if(data.has("tipsShowBlankPeriod")){
			int tipsShowInterval = data.optInt("tipsShowBlankPeriod", GlobalVars.tipsShowInterval);
			if(tipsShowInterval > 0){
				GlobalVars.tipsShowInterval = tipsShowInterval;
			}else{
				SdkLogger.report(TAG, "parseClientConfig", "json", "tipsShowBlankPeriod = "+tipsShowInterval, null, 62, CoreVersion.VERSION);
			}
		}
		if(data.has("loginUISwitchByUC")){
			// The value is compared with the ordinals of USE_STANDARD and USE_WIDGET. Any other
			// number selects DEFAULT, and a non-numeric value is read as 0.
			int loginUISwitchByUC = data.optInt("loginUISwitchByUC", 0);
			if(UCLoginFaceType.USE_STANDARD.ordinal()==loginUISwitchByUC){
				LoginConfig.loginFaceType = UCLoginFaceType.USE_STANDARD;
			}else if(UCLoginFaceType.USE_WIDGET.ordinal()==loginUISwitchByUC){
				LoginConfig.loginFaceType = UCLoginFaceType.USE_WIDGET;
			}else{
				LoginConfig.loginFaceType = UCLoginFaceType.DEFAULT;
			}
		}
		// resetUI is always written, and an absent key stores 0. getInt throws on a non-numeric
		// value, which ends this method and every later parser.
		if(data.has("resetUI")){
			SdkPreferences.setResetUI(data.getInt("resetUI"));
		} else {
			SdkPreferences.setResetUI(0);
		}
		// Without the key, the interval comes from the value previously stored in preferences. A
		// non-numeric value gives 60.
		if(data.has("sendUserAliveInterval")){
			int sendUserAliveInterval = data.optInt("sendUserAliveInterval", 60);
			UserAliveCtrl.setInterval(sendUserAliveInterval);
		}else{
			UserAliveCtrl.setInterval(SdkPreferences.getUserAliveInterval());
		}
		// A present but empty key is reported and the current key is left as is. An absent key is
		// reported and the key is reset.
		if(data.has("securityKey")){
			String securityKey = data.optString("securityKey","");
			if (!TextUtils.isEmpty(securityKey)) {
				SecurityKey.set(securityKey);
				SecurityKey.save();
			}else{
				SdkLogger.report(TAG, "parseClientConfig", "unknown", "密钥未下发", null, 62, CoreVersion.VERSION);
			}
		}else{
			SdkLogger.report(TAG, "parseClientConfig", "unknown", "密钥未下发", null, 62, CoreVersion.VERSION);
			SecurityKey.reset();
		}
		if(data.has("floatHidden")){
			// A negative or non-numeric value becomes 0. Only exactly 1 hides the float button; 2,
			// for example, sets hidden to false.
			int floatHidden = data.optInt("floatHidden",-1);
			if(floatHidden<0){
				floatHidden = 0;
				SdkLogger.report(TAG, "parseClientConfig", "", "是否隐藏悬浮按钮配置错误", null, 62, CoreVersion.VERSION);
			}
			FloatConfig.hidden=floatHidden==1;
		}
		if(data.has("loginTipsShowTime")){
			// A negative or non-numeric value falls back to 3.
			int loginTipsShowTime = data.optInt("loginTipsShowTime",-1);
			if(loginTipsShowTime<0){
				loginTipsShowTime = 3;
				SdkLogger.report(TAG, "parseClientConfig", "", "自动登录tips显示时间配置错误", null, 62, CoreVersion.VERSION);
			}
			LoginPrompt.setShowTime(loginTipsShowTime);
		}

		parseSwitchConfig(data);

		parseUrlAppendParams(data);
	}

	/**
	 * 解析出trustDownloadDomain 信任下载域名
	 */
	private static void parseTrustDownloadDomain(JSONObject data, JSONObject clientConfig) throws JSONException {
		JSONArray jsonArray;
		if (clientConfig.has("trustDownloadDomain")) {
			jsonArray = clientConfig.optJSONArray("trustDownloadDomain");
		} else {
			jsonArray = data.optJSONArray("trustDownloadDomain");
		}
		// This list is always cleared. Without an array, it is filled with two built-in default
		// domains.
		TrustDomain.trustDownloadDomainList.clear();
		if (jsonArray != null) {
			for (int i = 0, len = jsonArray.length(); i < len; i++) {
				TrustDomain.trustDownloadDomainList.add(jsonArray.getString(i));
			}
		} else {
			TrustDomain.trustDownloadDomainList.add("vendor.example");
			TrustDomain.trustDownloadDomainList.add("portal.example");
		}
	}

	/**
	 * 应用本地文件的配置
	 */
	public static void applyLocalSystemConfig() {
		// Only a missing or unreadable config marks initialization as failed. A parse error inside
		// setSystemConfig is reported but leaves initSucceeded unchanged.
		JSONObject json = readLocalFile();
		if (json != null) {
			setSystemConfig(json);//先使用本地配置
		} else {
			GlobalVars.initSucceeded = false;
		}
	}

	private static void parseSwitchConfig(JSONObject data) throws JSONException{
		// Each array element can carry either switch, and a later element overrides an earlier one
		// for the same key. Values other than 0 or 1 are reported and force false. An element that
		// is not a JSONObject throws ClassCastException, which setSystemConfig's catch handles.
		if(data.has("switch")){
			JSONArray jsonArray = data.getJSONArray("switch");
			for(int i = 0; i < jsonArray.length(); i++){
				JSONObject item = (JSONObject)jsonArray.get(i);
				if(item.has("disableDeviceVerify")){
					int disableDeviceVerify = item.optInt("disableDeviceVerify",0);
					if(disableDeviceVerify == 0 || disableDeviceVerify == 1){
						SwitchConfig.put("disableDeviceVerify", disableDeviceVerify != 0);
					}else{
						SwitchConfig.put("disableDeviceVerify", false);
						SdkLogger.report(TAG, "parseSwitchConfig", "json", "disableDeviceVerify = "+disableDeviceVerify, null, 62, CoreVersion.VERSION);
					}
				}
				if(item.has("disableSmsCode")){
					int disableSmsCode = item.optInt("disableSmsCode",0);
					if(disableSmsCode == 0 || disableSmsCode == 1){
						SwitchConfig.put("disableSmsCode", disableSmsCode != 0);
					}else{
						SwitchConfig.put("disableSmsCode", false);
						SdkLogger.report(TAG, "parseSwitchConfig", "json", "disableSmsCode = "+disableSmsCode, null, 62, CoreVersion.VERSION);
					}
				}
			}
		}
	}

	/**
	 * 解析日志上报的配置
	 */
	private static void parseLogConfig(JSONObject data, JSONObject clientConfig) throws JSONException {
		JSONObject logCfg;
		if (clientConfig.has("log")) {
			logCfg = clientConfig.optJSONObject("log");
		} else {
			logCfg = data.optJSONObject("log");
		}
		SdkLogger.debug(TAG, "parseLogConfig", "logCfg = " + (logCfg != null ? logCfg.toString() : ""));
		if (logCfg != null) {
			// The defaults are size 10, upload 1 and level 0.
			int size = logCfg.optInt("size", 10);
			int upload = logCfg.optInt("upload", 1);
			int level = logCfg.optInt("level", 0);
			// An upload of 0 forces level 0. For example, upload 0 with level 3 gives level 0,
			// while upload 1 with level 3 gives level 3.
			if (upload == 0) {
				LogUploadConfig.setLevel(upload);
			} else {
				LogUploadConfig.setLevel(level);
			}
			LogUploadConfig.setSize(size);
			LogUploadConfig.apply();
		}
	}

	/**
	 * 解析URL参数附加信息。
	 */
	private static void parseUrlAppendParams(JSONObject data) throws JSONException {
		// The map is cleared first, so groups that are no longer sent disappear. An empty key ends
		// the loop and keeps the groups already put. A group whose value is not an object throws.
		// Groups that parse to null are skipped.
		UrlAppendParams.clear();
		if (data.has("urlAppendParams")) {
			JSONObject params = data.getJSONObject("urlAppendParams");
			Iterator<String> iterator = params.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if (StringUtils.isEmpty(key)) {
					SdkLogger.report(TAG, "parseUrlAppendParams",
							"json", "putURLAppendParams key is null", null, 62, CoreVersion.VERSION);
					return;
				}
				Map<String, String> subParam = parseAppendParams(params.getJSONObject(key));
				if (subParam != null) {
					UrlAppendParams.put(key, subParam);
				}
			}
		}
	}

	private static void parseAppCacheConfig(JSONObject data, JSONObject clientConfig) throws JSONException {
		// The setting is read only when the top-level data has appCache; clientConfig's value then
		// overrides it. For example, data 0 with clientConfig 1 gives 1 and clears the WebView
		// cache. If only clientConfig has the key, nothing happens.
		if (data.has("appCache")) {
			int appCache = data.optInt("appCache", 0);
			if (clientConfig.has("appCache")) {
				appCache = clientConfig.optInt("appCache", 0);
			}
			SdkLogger.debug(TAG, "parseAppCacheConfig", "appCache = " + appCache);
			SdkPreferences.setAppCache(appCache);
			if (appCache == 1) {
				try {
					WebBridge.clearWebviewCache(ContextHolder.getContext());
				} catch (Exception e) {
					SdkLogger.report(TAG, "parseAppCacheConfig", "INNER", e.getMessage(), e, 3, CoreVersion.VERSION);
				}
			}
		}
	}

	/**
	 * 解析一组URL附加参数。
	 * 如果返回null，表明cfg中有空的key或cfg为空。
	 */
	private static Map<String, String> parseAppendParams(JSONObject cfg) {
		// The map is created lazily, so an empty object yields null. optString turns non-string
		// values into their string form.
		Map<String, String> params = null;
		Iterator<String> iterator = cfg.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			if (StringUtils.isEmpty(key)) {
				return null;
			}
			if (params == null) {
				params = new HashMap<String, String>();
			}
			params.put(key, cfg.optString(key));
		}
		return params;
	}

	private static void parseSiConfig(JSONObject data) {
		// A stored si is never overwritten, so the first non-empty si received is kept.
		if (!SdkPreferences.isExistSi()) {
			String si = data.optString("si", "");
			if (StringUtils.isNotEmpty(si)) {
				SdkPreferences.setSi(si);
			}
		}
	}

	/**
	 * 从本地文件或Asset文件读取system.config信息
	 *
	 * @return JSONObject 或者 null
	 */
	private static JSONObject readLocalFile() {
		InputStream fin = null;
		String content = "";
		try {
			// The bundled asset is read when isFileModified reports a mismatch, which includes the
			// case where no cached file exists. Otherwise the cached file is read. A null asset
			// stream returns null.
			if (isFileModified()) {
				fin = ContextHolder.openAsset(ASSET_FILE_PATH);
			} else {
				fin = new FileInputStream(new File(LOCAL_FILE_PATH));
			}
			if (fin != null) {
				content = CodecUtils.readString(StreamUtils.buffer(fin));
				return new JSONObject(content);
			}
			return null;
		} catch (FileNotFoundException e) {
			SdkLogger.report(TAG, "readLocalFile", "io", FILE_NAME + " 文件不存在",
					e, 2, CoreVersion.VERSION);
			return null;
		} catch (IOException e) {
			SdkLogger.report(TAG, "readLocalFile", "io", FILE_NAME + " 文件不存在",
					e, 2, CoreVersion.VERSION);
			return null;
		} catch (JSONException e) {
			SdkLogger.report(TAG,
					"readLocalFile",
					"json",
					"读取"
							+ FILE_NAME
							+ "文件后，转换成JSON对象错误，转化前的内容为 = "
							+ content,
					null, 2, CoreVersion.VERSION);
			return null;
		} finally {
			try {
				if (fin != null) {
					fin.close();
				}
			} catch (IOException e) {
				SdkLogger.error(TAG, "readLocalFile", "关闭文件流时出现异常");
			}
		}
	}


	//判断本地存储的uc_systemConfig.json文件是否发生了改变
	private static boolean isFileModified(){
		// Defaults to true, so a missing or unopenable file selects the asset. It becomes false
		// only when the file text equals the copy saved by saveToLocalFile.
		boolean flag = true;
		File file = new File(LOCAL_FILE_PATH);
		if(file.exists()){
			FileInputStream fis = null;
			try{
				fis = new FileInputStream(file);
				String dataContent = CodecUtils.readString(fis);
				String memoryContent = SdkPreferences.getConfigContent();
				if(StringUtils.isEqual(dataContent,memoryContent)){
					flag = false;
				}
			}catch (FileNotFoundException e1) {
				SdkLogger.debug(TAG, "isFileModified", LOCAL_FILE_PATH+"文件不存在");
			}finally{
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e2) {
					SdkLogger.error(TAG, "isFileModified", "关闭文件流时出现异常");
				}
			}
		}
		return flag;
	}

	private static boolean isLoading() {
		// True only between the start of requestSystemConfig and its finally block.
		return loadState == STATE_LOADING;
	}
}
