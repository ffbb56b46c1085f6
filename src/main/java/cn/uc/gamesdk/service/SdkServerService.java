/*
 * Forwards a JavaScript request to the SDK server. It reads url, service and data, encrypts the
 * fields configured for that service, adds the current session id and calls SdkServerClient. On
 * success it stores any returned session id, and for account.login it also stores the login data
 * with the plaintext password. Error code 133 refreshes the crypto key and retries with the
 * plaintext restored. Error code 134 and other codes become error results. Every action is treated
 * as asynchronous.
 */
package cn.uc.gamesdk.service;

import cn.uc.gamesdk.bridge.api.Service;
import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.core.base.CoreVersion;
import cn.uc.gamesdk.core.config.ServiceConfigLoader;
import cn.uc.gamesdk.core.config.SessionManager;
import cn.uc.gamesdk.core.log.SdkLogger;
import cn.uc.gamesdk.core.net.SdkResult;
import cn.uc.gamesdk.core.net.SdkServerClient;
import cn.uc.gamesdk.core.util.StringUtils;
import cn.uc.gamesdk.core.util.crypto.CryptoUtils;
import cn.uc.gamesdk.global.GlobalVars;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkServerService extends Service {
    public static final String CLASS_NAME = "SdkServerService";
    public static final String METHOD_CALL_SDK_SERVER = "callSdkServer";

    @Override
    public boolean isSynch(String action) {
        return false;
    }

    @Override
    public ServiceResult execute(String action, JSONObject paramObj, String callbackId) {
        ServiceResult ret = null;
        if (action.equals(METHOD_CALL_SDK_SERVER)) {
            // Starting at 1 allows one retry. A 133 reply at count 1 recurses with 0, and a second
            // 133 returns the network error message.
            ret = callSdkServer(1, paramObj, callbackId);
        }
        return ret;
    }

    /**
     * 调用SDK服务端接口，通信失败时按剩余次数重试
     * 
     * @param paramObj
     *            {
     *            "url"
     *            "service"
     *            "data"
     *            }
     */
    public ServiceResult callSdkServer(final int leftRetryTimes, JSONObject paramObj, final String callbackId) {
        ServiceResult ret;
        try {
            // 1.获取数据
            String paramUrl = paramObj.optString("url", null);
            String service = paramObj.optString("service");
            JSONObject paramDataObj = paramObj.optJSONObject("data");
            // An empty object replaces a missing data object so the sid can still be attached.
            if (paramDataObj == null) {
                paramDataObj = new JSONObject();
                SdkLogger.warn(CLASS_NAME, "callSdkServer",
                        "paramObj 没有data传递");
            }
            // 2.按配置加密字段，原值保存用于重试
            Map<String, String> originalPasswords = new HashMap<String, String>();
            // Configured fields in paramDataObj are replaced in place with ciphertext, and their
            // plaintext goes into the map. When data came from paramObj, it is the same object
            // that a retry reads again.
            boolean processPasswordResult = processPassword(service, paramDataObj,
                    originalPasswords);
            if(!processPasswordResult) {
                return ServiceResultConverter.toErrorResult("");
            }
            /** 3.添加sid **/
            paramDataObj.put("sid", GlobalVars.currentSid);
            SdkResult sdkResult = SdkServerClient.call(paramUrl, service,
                    paramDataObj.toString(), CoreVersion.VERSION);
            if (sdkResult.isSuccess()) {
                if (sdkResult.getData() instanceof JSONObject) {
                    // 4.获取应答中的sid并保存
                    JSONObject resultData = (JSONObject) sdkResult.getData();
                    String sid = resultData.optString("sid");
                    int timeout = resultData.optInt("timeout");
                    // The session is saved only when the reply carries a non-empty sid.
                    if (sid != null && !"".equals(sid)) {
                        // 保存session信息
                        SessionManager.saveSession(sid, timeout);
                    }
                    if ("account.login".equals(service)) {
                        // The password passed here is the plaintext from the map, or null when the
                        // service config does not list a password field.
                        SessionManager.saveLogin(paramDataObj, originalPasswords.get("password"), resultData);
                    }
                }
                ret = ServiceResultConverter.toSuccessResult(sdkResult.toJson());
            } else {
                // 错误情况分析
                int errorCode = sdkResult.getCode();
                switch (errorCode) {
                case 133:
                    // Retry happens only if the key refresh succeeds. Otherwise the caller gets a
                    // no-response message.
                    if (CryptoUtils.refreshKey()) {
                        if (leftRetryTimes > 0) {
                            // 恢复原值后重新发送请求
                            Set<String> keys = originalPasswords.keySet();
                            for (String key : keys) {
                                if (originalPasswords.containsKey(key)) {
                                    // Plaintext is restored before recursing, so the retry
                                    // encrypts it again with the refreshed key instead of
                                    // encrypting ciphertext twice.
                                    paramDataObj.remove(key);
                                    paramDataObj.put(key, originalPasswords.get(key));
                                } else {
                                    SdkLogger.report(CLASS_NAME, "callSdkServer", "INNER", "对" + service + "重新发送请求时出现异常，重新发送请求中，无"+key+"属性", null, 2, CoreVersion.VERSION);
                                    return ServiceResultConverter.toErrorResult("网络错误。");
                                }
                            }
                            ret = callSdkServer(leftRetryTimes - 1, paramObj, callbackId);
                        } else {
                            // 无法继续解决
                            ret = ServiceResultConverter.toErrorResult("网络错误。");
                        }
                    } else {
                        ret = ServiceResultConverter.toErrorResult("网络没有响应，请稍后再试");
                    }
                    break;
                case 134:
                    ret = ServiceResultConverter.toErrorResult("验证失败，请重新输入密码！");
                    break;
                default:
                    ret = ServiceResultConverter.toErrorResult(sdkResult.getMessage());
                }
            }
        } catch (JSONException e) {
            // JSONException here comes from the puts that add the sid or restore plaintext values.
            SdkLogger.report(CLASS_NAME, "callSdkServer", "json", "为请求添加sid异常，将影响请求的进行。请求的service为" + paramObj.optString("service"), null, 2, CoreVersion.VERSION);
            ret = ServiceResultConverter.toErrorResult("callSdkServer", e);
        }
        return ret;
    }

    /**
     * 按sdkServer_service_config.json的配置加密paramDataObj中对应的字段，原值存入originalPassword
     * 
     * @return 处理成功返回true
     */
    private boolean processPassword(String service, JSONObject paramDataObj, Map<String, String> originalPassword) {
        // The result stays false for a null or empty argument; each such case is reported.
        boolean res = false;
        // 进行过滤
        if (StringUtils.isEmpty(service)) {
            SdkLogger.report(CLASS_NAME, "processPassword", "INNER", "传递过来的service为空！", null, 2, CoreVersion.VERSION);
        } else if (paramDataObj == null) {
            SdkLogger.report(CLASS_NAME, "processPassword", "INNER", "传递过来的paramDataObj为空!", null, 2, CoreVersion.VERSION);
        } else if (originalPassword == null) {
            SdkLogger.report(CLASS_NAME, "processPassword", "INNER", "传递过来的originalPassword为空!", null, 2, CoreVersion.VERSION);
        } else {
            // 开始解析
            JSONArray configJsonArray = ServiceConfigLoader.loadConfig();
            try {
                for (int i = 0; i < configJsonArray.length(); i++) {
                    JSONObject entry = configJsonArray.getJSONObject(i);
                    String configService = entry.optString("service");
                    if (StringUtils.isNotEmpty(configService)) {
                        // Only the first entry whose service matches is used. If no entry matches,
                        // the method returns true and changes nothing.
                        if (service.equals(configService)) {
                            // 找到对应的service
                            JSONArray fields = entry.getJSONArray("fields");
                            for (int j = 0; j < fields.length(); j++) {
                                // 对每个字段加密
                                JSONObject item = fields.getJSONObject(j);
                                String key = item.optString("name");
                                int encryptTypeId = item.optInt("securityFmt");
                                if (StringUtils.isEmpty(key)) {
                                    SdkLogger.report(CLASS_NAME, "processPassword", "resource",
                                            "本地保存的sdkServer_service_config.json异常，本地存储的文件内容为" + configJsonArray.toString(), null,
                                            2, CoreVersion.VERSION);
                                    return false;
                                }
                                // getString throws when the data lacks a configured field, which
                                // makes the whole call return false.
                                String value = paramDataObj.getString(key);
                                // Only formats 1 and 2 are accepted. A failure on a later field
                                // leaves the fields before it already encrypted in paramDataObj.
                                switch (encryptTypeId) {
                                case 1:
                                case 2:
                                    originalPassword.put(key, value);
                                    String encryptValue = CryptoUtils.encrypt(encryptTypeId,value);
                                    paramDataObj.put(key, encryptValue);
                                    break;
                                default:
                                    SdkLogger.report(CLASS_NAME, "processPassword", "resource",
                                            "本地保存的sdkServer_service_config.json配置信息异常，本地存储的文件内容为"
                                                    + configJsonArray.toString(), null,
                                            2, CoreVersion.VERSION);
                                    return false;
                                }
                            }
                            break;
                        }
                    }
                }
                res = true;
            } catch (JSONException e) {
                SdkLogger.report(CLASS_NAME, "processPassword", "resource",
                        "sdkServer_service_config.json解析异常，本地存储的文件内容为" + configJsonArray.toString(), null,
                        2, CoreVersion.VERSION);
                res = false;
            } catch (Exception e) {
                SdkLogger.report(CLASS_NAME, "processPassword",
                        "resource", "对密码进行RSA加密异常", null, 2,
                        CoreVersion.VERSION);
                res = false;
            }
        }
        return res;
    }
}
