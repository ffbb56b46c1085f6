/*
 * Sends one cmcc.gamePay call for a PaymentRequest and keeps the identifiers that the reply
 * returns. execute builds the target URL from payUrl with its host replaced by paymentHost, packs
 * the token, amounts and the request's fields into JSON, and passes it to SdkServerClient.call.
 * When the reply data carries both a non-empty discernId and a non-empty payKey, they are written
 * into the request and saved through PaymentConfigCache for that user, where a later find can read
 * them.
 */
package cn.uc.gamesdk.core.config;

import cn.uc.gamesdk.core.base.CoreVersion;
import cn.uc.gamesdk.core.cache.PaymentConfigCache;
import cn.uc.gamesdk.core.log.SdkLogger;
import cn.uc.gamesdk.core.net.SdkResult;
import cn.uc.gamesdk.core.net.SdkServerClient;
import cn.uc.gamesdk.core.payment.PaymentRequest;
import cn.uc.gamesdk.core.util.StringUtils;

import java.net.URL;

import org.json.JSONObject;

/**
 * 中国移动游戏计费：请求发往payUrl（主机换为计费域名）；应答给出的discernId、payKey按用户缓存
 */
public class CmccGamePayRequest {
	private final PaymentRequest request;
	private final String token, payUrl, ver, tradeId, paymentHost;
	private final int cpuNoToken, orderAmount;

	public CmccGamePayRequest(PaymentRequest request, String token, String payUrl, String ver, int cpuNoToken,
			int orderAmount, String tradeId, String paymentHost) {
		this.request = request;
		this.token = token;
		this.payUrl = payUrl;
		this.ver = ver;
		this.cpuNoToken = cpuNoToken;
		this.orderAmount = orderAmount;
		this.tradeId = tradeId;
		this.paymentHost = paymentHost;
	}

	public SdkResult execute() {
		String url;
		JSONObject data = new JSONObject();
		try {
			URL u = new URL(payUrl);
			url = new URL(u.getProtocol(), paymentHost, u.getPort(), u.getFile()).toString();
			data.put("token", token).put("ver", ver).put("cpuNoToken", cpuNoToken).put("orderAmount", orderAmount)
					.put("tradeId", tradeId).put("userId", request.getUserId()).put("discernId", request.getDiscernId())
					.put("payKey", request.getPayKey()).put("ua", request.getUa()).put("referUrl", request.getReferUrl())
					.put("loginUrl", request.getLoginUrl()).put("downUrl", request.getDownUrl())
					.put("delayDown", request.getDelayDown()).put("delayLogin", request.getDelayLogin());
		} catch (Exception e) {
			// Any exception while building the URL or the JSON ends here with code -2, and no call
			// is made.
			SdkLogger.error("CmccGamePayRequest", "execute", "计费地址错误: " + payUrl, e);
			return SdkResult.create(-2, "计费地址错误");
		}
		SdkResult result = SdkServerClient.call(url, "cmcc.gamePay", data.toString(), CoreVersion.VERSION);
		// The identifiers are read from any object data, whatever the result code; the result
		// itself is returned unchanged.
		if (result.getData() instanceof JSONObject) {
			JSONObject answer = (JSONObject) result.getData();
			String discernId = answer.optString("discernId");
			String payKey = answer.optString("payKey");
			// Both values must be non-empty; one alone is ignored, so this call never caches half
			// a pair.
			if (StringUtils.isNotEmpty(discernId) && StringUtils.isNotEmpty(payKey)) {
				request.setDiscernId(discernId);
				request.setPayKey(payKey);
				PaymentConfigCache.getInstance().save(request);
			}
		}
		return result;
	}
}
