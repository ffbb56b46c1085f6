package cn.uc.gamesdk.core.config;

import android.content.Context;

import cn.uc.gamesdk.core.net.SdkResult;
import cn.uc.gamesdk.global.PaymentInfo;

// SKELETON (owner: helper D)
public class CmccPayRequest {
	public CmccPayRequest(Context ctx, int payAmount, PaymentInfo paymentInfo, String gameName) {
	}

	public SdkResult execute() {
		return SdkResult.create(-1, "");
	}
}
