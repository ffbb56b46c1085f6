/*
 * Provides one synchronous bridge action that sends a text message from the device. The checks run
 * in order: SIM readiness, then the SEND_SMS permission, then non-empty destination and text. Each
 * failed check returns an error result with a readable message. Any action other than
 * smsSendMessage returns null.
 */
package cn.uc.gamesdk.service;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import cn.uc.gamesdk.bridge.api.Service;
import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.core.base.CoreVersion;
import cn.uc.gamesdk.core.log.SdkLogger;
import cn.uc.gamesdk.core.util.PermissionUtils;
import cn.uc.gamesdk.core.util.StringUtils;
import cn.uc.gamesdk.core.util.TelephonyUtils;
import cn.uc.gamesdk.global.GlobalVars;

import org.json.JSONObject;

public class PhoneService extends Service {
    public static final String CLASS_NAME = "PhoneService";
    public static final String METHOD_SMS_SEND_MESSAGE = "smsSendMessage";// 发送短信

    @Override
    public boolean isSynch(String action) {
        return true;
    }

    @Override
    public ServiceResult execute(String action, JSONObject paramObj, String callbackId) {
        ServiceResult ret = null;
        if (action.equals(METHOD_SMS_SEND_MESSAGE)) {
            // Actions other than smsSendMessage fall through and return null.
            ret = smsSendMessage(paramObj);// 发送短信
        }
        return ret;
    }

    /**
     * 发送短信
     * 
     * @param paramObj
     *            {
     *            "dstAddr"
     *            "text"
     *            }
     * @return {
     *         "data": null,
     *         "msg": "",
     *         "success": true,
     *         "code": 1
     *         }
     */
    public ServiceResult smsSendMessage(JSONObject paramObj) {
        String dstAddr = paramObj.optString("dstAddr");
        String text = paramObj.optString("text");
        // 判断是否可以发送短信
        if (!TelephonyUtils.isSimReady(GlobalVars.context)) {
            SdkLogger.info(CLASS_NAME, "smsSendMessage", "SIM卡不可用");
            return ServiceResultConverter.toErrorResult("SIM卡不可用");
        }
        boolean allow = PermissionUtils.hasPermission(ctx.getContext(), "android.permission.SEND_SMS");
        if (!allow) {
            // 无此权限，不能执行，直接返回
            SdkLogger.info(CLASS_NAME, "smsSendMessage", "应用程序没有发送短信的权限");
            return ServiceResultConverter.toErrorResult("应用程序没有发送短信的权限");
        }
        try {
            // If the destination or the text is empty, nothing is sent, but the method still
            // returns the default success result.
            if (StringUtils.isNotEmpty(dstAddr) && StringUtils.isNotEmpty(text)) {
                SmsManager sm = SmsManager.getDefault();
                // With no sent or delivery PendingIntents there is no delivery report. Success
                // only means the message was handed to SmsManager without throwing.
                PendingIntent sentIntent = null;
                PendingIntent deliveryIntent = null;
                sm.sendTextMessage(dstAddr, null, text, sentIntent, deliveryIntent);
            }
        } catch (Exception e) {
            // Any exception from the send is reported, and the caller gets a generic failure
            // message.
            SdkLogger.report(CLASS_NAME, "smsSendMessage", "unknown", "", e,
                    2, CoreVersion.VERSION);
            return ServiceResultConverter.toErrorResult("发送短信失败");
        }
        return ServiceResultConverter.toWrapSuccessResult(null);
    }
}
