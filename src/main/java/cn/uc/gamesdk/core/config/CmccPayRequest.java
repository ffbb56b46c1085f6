/*
 * Builds one cmcc.pay call from the amount, the game name, the device user id and the game's
 * PaymentInfo, and sends it to the address HostConfig holds under "cmcc".
 */
package cn.uc.gamesdk.core.config;

import android.content.Context;

import cn.uc.gamesdk.core.base.CoreVersion;
import cn.uc.gamesdk.core.net.HostConfig;
import cn.uc.gamesdk.core.net.SdkResult;
import cn.uc.gamesdk.core.net.SdkServerClient;
import cn.uc.gamesdk.core.util.StringUtils;
import cn.uc.gamesdk.core.util.TelephonyUtils;
import cn.uc.gamesdk.global.PaymentInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中国移动话费支付：发往HostConfig中"cmcc"的计费地址
 */
public class CmccPayRequest {
	private final Context ctx;
	private final int payAmount;
	private final PaymentInfo info;
	private final String gameName;

	public CmccPayRequest(Context ctx, int payAmount, PaymentInfo paymentInfo, String gameName) {
		this.ctx = ctx;
		this.payAmount = payAmount;
		// A null PaymentInfo is replaced by an empty one so the getters in execute can still be
		// called.
		this.info = paymentInfo == null ? new PaymentInfo() : paymentInfo;
		this.gameName = gameName;
	}

	public SdkResult execute() {
		String url = HostConfig.get("cmcc");
		// An empty address ends with code -2 before any JSON is built or any request is sent.
		if (StringUtils.isEmpty(url)) {
			return SdkResult.create(-2, "计费地址为空");
		}
		JSONObject data = new JSONObject();
		try {
			// payAmount is the int passed to the constructor, while amount is the PaymentInfo's
			// own value; both are sent.
			data.put("payAmount", payAmount).put("gameName", gameName).put("userId", TelephonyUtils.getUserId(ctx))
					.put("roleId", info.getRoleId()).put("roleName", info.getRoleName()).put("grade", info.getGrade())
					.put("customInfo", info.getCustomInfo()).put("notifyUrl", info.getNotifyUrl())
					.put("amount", info.getAmount());
		} catch (JSONException e) {
			// A JSONException from put, for example on a non-finite number, becomes code -2.
			return SdkResult.create(-2, "金额错误");
		}
		return SdkServerClient.call(url, "cmcc.pay", data.toString(), CoreVersion.VERSION);
	}
}
