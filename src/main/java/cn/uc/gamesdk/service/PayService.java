/*
 * Handles the payment actions that the JavaScript bridge sends: reading the current payment info,
 * telling the game a payment result, exiting the SDK, two carrier payment flows and an Alipay
 * plugin flow. execute picks the handler from the action string, and isSynch marks the carrier and
 * Alipay actions as asynchronous. The carrier flows build a request object, run it, and return its
 * SdkResult JSON as is. The other actions wrap their data through ServiceResultConverter. Alipay
 * returns a kept NO_RESULT at once and later delivers its outcome through ctx.sendJavascript under
 * the caller's callbackId.
 */
package cn.uc.gamesdk.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.uc.gamesdk.bridge.api.Service;
import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.core.alipay.BaseHelper;
import cn.uc.gamesdk.core.base.CoreVersion;
import cn.uc.gamesdk.core.config.CmccGamePayRequest;
import cn.uc.gamesdk.core.config.CmccPayRequest;
import cn.uc.gamesdk.core.config.PayNotifier;
import cn.uc.gamesdk.core.manager.SdkManager;
import cn.uc.gamesdk.core.cache.PaymentConfigCache;
import cn.uc.gamesdk.core.payment.PaymentRequest;
import cn.uc.gamesdk.core.notify.PayNotifyInfo;
import cn.uc.gamesdk.core.log.SdkLogger;
import cn.uc.gamesdk.core.net.SdkResult;
import cn.uc.gamesdk.core.util.StringUtils;
import cn.uc.gamesdk.core.util.TelephonyUtils;
import cn.uc.gamesdk.global.GlobalVars;
import cn.uc.gamesdk.global.PaymentInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PayService extends Service {
	private static final String TAG = "PayService";
	/**
	 * 获取当前支付信息
	 */
	private static final String METHOD_GET_PAYMENT_INFO = "getPaymentInfo";
	/**
	 * 通知CP支付结果
	 */
	private static final String METHOD_PAY_NOTIFY_CP = "payNotifyCp";
	/**
	 * 中国移动支付
	 */
	private static final String METHOD_CMCC_PAY = "cmccPay";
	/**
	 * 退出SDK
	 */
	private static final String METHOD_EXIT_SDK = "exitSdk";
	/**
	 * Action names for the Alipay plugin flow and the carrier game payment flow; isSynch treats
	 * both as asynchronous.
	 */
	private static final String METHOD_ALIX_PAY = "alixPay";
	private static final String METHOD_CMCC_GAME_PAY = "cmccGamePay";

	/**
	 * 支付宝支付，结果通过回调返回
	 * 
	 * @param paramObj
	 *            { "payInfo" }
	 */
	private ServiceResult alixPay(JSONObject paramObj, final String callbackId) {
		// The null fallback means a missing payInfo reaches PayNotifier.startAlixPay as null, not
		// as an empty string.
		final String payInfo = paramObj.optString("payInfo", null);
		// The Handler is built inside the UI-thread runnable so it binds to that thread's Looper.
		// A no-argument Handler created on a thread without a Looper throws.
		ctx.runOnUiThread(new Runnable() {
			public void run() {
				Handler callbackHandler = new Handler() {
					public void handleMessage(Message msg) {
						try {
							// 返回字符串格式为: resultStatus={...};memo={...};result={...}
							String strRet = (String) msg.obj;
							SdkLogger.info(TAG, "alixPay", "in callbackHandler 支付宝插件回调结果="+strRet);
							SdkResult result;
							// what 1 carries the plugin's result string and -1 means the plugin is
							// missing. Any other value sends nothing to JavaScript, so that
							// callback never completes.
							switch (msg.what) {
							case 1: {
								// A null result string under what 1 also sends no callback.
								if (strRet != null) {
									try {
										JSONObject resultObj = BaseHelper.string2JSON(strRet, ";");
										// The unparsed string is kept under rawResult, unless
										// parsing already produced that key, so the JavaScript
										// side can still read the full text.
										if (resultObj != null && !resultObj.has("rawResult")) {
											resultObj.put("rawResult", strRet);
										}
										ServiceResult successResult = ServiceResultConverter
												.toWrapSuccessResult(resultObj);
										ctx.sendJavascript(successResult.toSuccessCallbackString(callbackId));
									} catch (Exception e) {
										e.printStackTrace();
										// A parse failure still goes through the success callback
										// channel, but its payload carries success false and the
										// exception message.
										ctx.sendJavascript(ServiceResultConverter.toErrorResult("alixPay", e)
												.toSuccessCallbackString(callbackId));
									}
								}
							}
								break;
							case -1: {
								// 支付宝插件未安装
								result = SdkResult.create(-9, "支付宝插件需要安装");
								// This branch returns a raw SdkResult JSON with code -9, not the
								// data/success/msg wrapper used for what 1. JavaScript must
								// therefore accept both shapes.
								ServiceResult notInstalledResult = ServiceResultConverter.toSuccessResult(result.toJson());
								ctx.sendJavascript(notInstalledResult.toSuccessCallbackString(callbackId));
							}
								break;
							default:
								break;
							}
							super.handleMessage(msg);
						} catch (Exception e) {
							// Exceptions in the handler are only reported, and no callback is sent
							// for that message.
							SdkLogger.report(TAG, "alixPay", "INNER", "",
									e, 2,
									CoreVersion.VERSION);
						}
					}
				};
				PayNotifier.startAlixPay(ctx.getContext(),payInfo, callbackHandler);
			}
		});
		// NO_RESULT with keepCallback set keeps the callbackId registered, so the later
		// sendJavascript call can still reach it.
		ServiceResult ret = new ServiceResult(ServiceResult.Status.NO_RESULT);
		ret.setKeepCallback(true);
		return ret;
	}

	/**
	 * 退出SDK
	 * 
	 * @return { "data": "", "msg": "", "success": true, "code": 1 }
	 */
	private ServiceResult exitSdk() {
		// toWrapSuccessResult(null) has an empty message, so the caller receives the shared
		// default success object.
		SdkManager.getInstance().exit();
		return ServiceResultConverter.toWrapSuccessResult(null);
	}

	/**
	 * 中国移动游戏支付
	 * 
	 * @param paramObj
	 *            {
	 *            "token" 
	 *            "ua" 
	 *            "delayDown" 
	 *            "downUrl" 
	 *            "delayLogin" 
	 *            "referUrl" 
	 *            "payKey" 
	 *            "loginUrl" 
	 *            "payUrl" 
	 *            "ver" 
	 *            "type" 
	 *            "tradeId" 
	 *            "orderAmount" 
	 *            }
	 */
	public ServiceResult cmccGamePay(JSONObject paramObj) {
		String token = paramObj.optString("token");
		int type = paramObj.optInt("type");
		String downUrl = paramObj.optString("downUrl");
		String referUrl = paramObj.optString("referUrl");
		// The login URL may arrive HTML-escaped. For example, "a?x=1&amp;y=2" becomes "a?x=1&y=2".
		// Missing numeric fields below read as 0.
		String loginUrl = paramObj.optString("loginUrl").replace("&amp;", "&");
		int delayDown = paramObj.optInt("delayDown");
		int delayLogin = paramObj.optInt("delayLogin");
		String ua = paramObj.optString("ua");
		String payKey = paramObj.optString("payKey");
		String payUrl = paramObj.optString("payUrl");
		String ver = paramObj.optString("ver");
		String tradeId = paramObj.optString("tradeId");
		int orderAmount = paramObj.optInt("orderAmount");
		PaymentRequest paymentRequest = new PaymentRequest();
		paymentRequest.setDelayDown(delayDown);
		paymentRequest.setDelayLogin(delayLogin);
		paymentRequest.setLoginUrl(loginUrl);
		paymentRequest.setDownUrl(downUrl);
		paymentRequest.setReferUrl(referUrl);
		paymentRequest.setUa(ua);
		Context context = this.ctx.getContext();
		String userId = TelephonyUtils.getUserId(context);
		paymentRequest.setUserId(userId);
		String discernid = TelephonyUtils.getDiscernId(context);
		// The cache is consulted only for a real user id (non-empty and not "0") whose device
		// lookup found no discern id. A cache hit also replaces the payKey passed by the caller.
		if (StringUtils.isNotEmpty(userId) && (!userId.equals("0")) && (StringUtils.isEmpty(discernid))) {
			// 本地缓存中有该用户的支付参数时，使用缓存的discernid和payKey
			PaymentRequest cachePaymentParam = PaymentConfigCache.getInstance()
					.find(userId);
			if (cachePaymentParam != null) {
				discernid = cachePaymentParam.getDiscernId();
				payKey = cachePaymentParam.getPayKey();
			}
		}
		paymentRequest.setPayKey(payKey);
		paymentRequest.setDiscernId(discernid);
		// 1 when neither the device nor the cache supplied a non-blank discern id, otherwise 0.
		int cpuNoToken = StringUtils.isBlank(discernid)? 1 : 0;
		// 当前域名为localhost时，从payUrl中取计费域名
		String paymentHost = this.ctx
				.getCurrentDomain();
		// On localhost the host of payUrl is used instead. A URL that fails to parse ends the call
		// with an error result that has an empty message.
		if (paymentHost.equalsIgnoreCase("localhost")) {
			try {
				paymentHost = StringUtils.getHost(payUrl);
			} catch (Exception e) {
				SdkLogger.report(TAG, "cmccGamePay", "unknown",
						"", e, 2,
						CoreVersion.VERSION);
				return ServiceResultConverter.toErrorResult("");
			}
		}
		CmccGamePayRequest gamePayRequest = new CmccGamePayRequest(paymentRequest, token, payUrl,
				ver, cpuNoToken, orderAmount, tradeId, paymentHost);
		// The request runs on the calling thread, and its result is passed back unwrapped.
		SdkResult result = gamePayRequest.execute();
		return ServiceResultConverter.toSuccessResult(result
				.toJson());
	}

	/**
	 * 中国移动支付
	 * 
	 * @param paramObj
	 *            {
	 *            "payAmount"
	 *            }
	 */
	public ServiceResult cmccPay(JSONObject paramObj) {
		int payAmount = paramObj.optInt("payAmount");
		// Relies on GlobalVars context, payment info and game name having been set earlier, not on
		// this service's ctx.
		CmccPayRequest cmccPayRequest =  new CmccPayRequest(GlobalVars.context, payAmount, GlobalVars.paymentInfo, GlobalVars.gameName);
		SdkResult result = cmccPayRequest.execute();
		return ServiceResultConverter.toSuccessResult(result
				.toJson());
	}
	@Override
	public ServiceResult execute(String action, JSONObject paramObj,
			String callbackId) {
		// An action not matched below returns null.
		ServiceResult ret = null;
		if (METHOD_GET_PAYMENT_INFO.equals(action)) {
			ret = getPaymentInfo();
		} else if (METHOD_PAY_NOTIFY_CP.equals(action)) {
			ret = payNotifyCp(paramObj);
		} else if (METHOD_EXIT_SDK.equals(action)) {
			ret = exitSdk();
		} else if (METHOD_CMCC_GAME_PAY.equals(action)) {
			ret = cmccGamePay(paramObj);
		} else if (METHOD_CMCC_PAY.equals(action)) {
			ret = cmccPay(paramObj);
		} else if (METHOD_ALIX_PAY.equals(action)) {
			ret = alixPay(paramObj, callbackId);
		}
		return ret;
	}

	public ServiceResult getPaymentInfo() {
		PaymentInfo paymentInfo = GlobalVars.paymentInfo;
		// A fresh PaymentInfo stands in when none is stored, so every field takes that class's
		// defaults.
		if (paymentInfo == null) {
			paymentInfo = new PaymentInfo();
		}
		JSONObject jsonPaymentInfo = new JSONObject();
		try {
			jsonPaymentInfo.put("roleId", paymentInfo.getRoleId());
			jsonPaymentInfo.put("roleName", paymentInfo.getRoleName());
			jsonPaymentInfo.put("grade", paymentInfo.getGrade());
			jsonPaymentInfo.put("callbackInfo", paymentInfo.getCustomInfo());
			// callbackUrl is always sent as an empty string.
			jsonPaymentInfo.put("callbackUrl", "");
			jsonPaymentInfo.put("allowContinuousPay",
					paymentInfo.isAllowContinuousPay());
			jsonPaymentInfo.put("notifyUrl", paymentInfo.getNotifyUrl());
			// US symbols force "." as the decimal separator whatever the device locale, so
			// parseDouble can read the text back. For example, 3.456 gives "3.46" and 3.46, and
			// 0.5 gives ".50" and 0.5.
			String amount = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)).format(paymentInfo
					.getAmount());
			jsonPaymentInfo.put("amount", Double.parseDouble(amount));
		} catch (JSONException e) {
			SdkLogger.report(TAG, "getPaymentInfo", "json",
					paymentInfo.toString(), null, 2,
					CoreVersion.VERSION);
			return ServiceResultConverter
					.toErrorResult("getPaymentInfo", e);
		} catch (NumberFormatException e) {
			SdkLogger.error(TAG, "getPaymentInfo", "转换double类型报错",
					e);
			return ServiceResultConverter
					.toErrorResult("getPaymentInfo", e);
		}
		return ServiceResultConverter.toWrapSuccessResult(jsonPaymentInfo);
	}

	@Override
	public boolean isSynch(String action) {
		// 移动支付和支付宝支付为异步
		return !(METHOD_CMCC_PAY.equals(action)
				|| METHOD_CMCC_GAME_PAY.equals(action) || METHOD_ALIX_PAY.equals(action));
	}

	/**
	 * 通知CP支付结果
	 * 
	 * @param paramObj
	 *            { 
	 *              	"orderId" 订单号
	 *            		"orderAmount" 订单金额（元）
	 *            		"payWay" 支付通道 
	 *            		"payWayName" 支付通道名称 
	 *            		"code"  
	 *            }
	 * @return { 
	 *           "data": null, 
	 *           "msg": "", 
	 *           "success": true, 
	 *           "code": 1 
	 *         }
	 */
	public ServiceResult payNotifyCp(JSONObject paramObj) {
		PayNotifyInfo notifyInfo = new PayNotifyInfo();
		notifyInfo.setOrderId(paramObj.optString("orderId"));
		// A missing orderAmount gives optDouble's NaN, which stays NaN as a float.
		notifyInfo.setOrderAmount((float)paramObj.optDouble("orderAmount"));
		notifyInfo.setPayWay(paramObj.optInt("payWay"));
		notifyInfo.setPayWayName(paramObj.optString("payWayName"));
		// code defaults to 1 when the caller omits it.
		PayNotifier.notifyCp(notifyInfo, paramObj.optInt("code", 1));
		return ServiceResultConverter.toWrapSuccessResult(null);
	}
}
