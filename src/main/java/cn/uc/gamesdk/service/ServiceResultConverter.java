/*
 * Builds the ServiceResult objects the bridge sends back to JavaScript. Each one has Status OK,
 * and failure is signalled only by the payload's success flag. A success with no data and a blank
 * message reuses one shared default object. Every other result gets a new JSON object with data,
 * success and msg.
 */
package cn.uc.gamesdk.service;

import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.core.base.CoreVersion;
import cn.uc.gamesdk.core.log.SdkLogger;
import cn.uc.gamesdk.core.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceResultConverter {
    private static final String KEY_DATA = "data";
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_MSG = "msg";
    private static final String KEY_CODE = "code";
    /**
     * org.json drops keys put with a null value, so this object holds only success true and code
     * 1.
     */
    private static final JSONObject DEFAULT_RESULT;
    public static final String CLASS_NAME = "ServiceResultConverter";

    static {
        DEFAULT_RESULT = new JSONObject();
        try {
            DEFAULT_RESULT.put(KEY_DATA, null);
            DEFAULT_RESULT.put(KEY_SUCCESS, true);
            DEFAULT_RESULT.put(KEY_MSG, null);
            DEFAULT_RESULT.put(KEY_CODE, 1);
        } catch (JSONException e) {
            e.printStackTrace(); 
        }
    }
    public static ServiceResult toActionNotFoundResult(String service, String action) {
        return toErrorResult("Service="+service + ",Action=" + action + " not found");
    }
    
    public static ServiceResult toErrorResult(String message) {
        return toServiceResult(false, null, message);
    }


    public static ServiceResult toErrorResult(String method, Exception e) {
        // A null exception message appears as "Error=null".
        String msg = "Method=" + method + ",Error=" + e.getMessage();
        return toErrorResult(msg);
    }

    public static String toErrorResultStr(String method, Exception e) {
        String msg = "Method=" + method + ",Error=" + e.getMessage();
        // Returns the string form of the ServiceResult built by toErrorResult.
        return toErrorResult(msg).toString();
    }
    
    private static ServiceResult toServiceResult(boolean success, Object data, String msg) {
        JSONObject json = null;
        
        // isBlank treats "" as blank, so toWrapSuccessResult(null) lands here and returns the
        // default object.
        if (success && data == null && StringUtils.isBlank(msg)){
            json = DEFAULT_RESULT;
        } else {
            // This branch never sets code, and null data or msg keys are dropped. For example,
            // toErrorResult("x") gives {"success":false,"msg":"x"}.
            json = new JSONObject();
            try {
                json.put(KEY_DATA, data);
                json.put(KEY_SUCCESS, success);
                json.put(KEY_MSG, msg);
            } catch (JSONException e) {
                SdkLogger.report(CLASS_NAME, "toServiceResult", "json", "",
                    e, 2, CoreVersion.VERSION);
            }
        }
        return new ServiceResult(ServiceResult.Status.OK, json);
    }

    public static ServiceResult toSuccessResult(JSONObject o) {
        // The object is passed through as is, without the data/success/msg wrapper.
        return new ServiceResult(ServiceResult.Status.OK, o);
    }
    
    public static ServiceResult toWrapSuccessResult(Object data) {
        return toServiceResult(true, data, "");
    }
}
