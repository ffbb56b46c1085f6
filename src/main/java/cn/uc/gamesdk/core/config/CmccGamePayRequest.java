package cn.uc.gamesdk.core.config;

import cn.uc.gamesdk.core.net.SdkResult;
import cn.uc.gamesdk.core.payment.PaymentRequest;

// SKELETON (owner: helper D)
public class CmccGamePayRequest {
	public CmccGamePayRequest(PaymentRequest request, String token, String payUrl, String ver, int cpuNoToken,
			int orderAmount, String tradeId, String paymentHost) {
	}

	public SdkResult execute() {
		return SdkResult.create(-1, "");
	}
}
