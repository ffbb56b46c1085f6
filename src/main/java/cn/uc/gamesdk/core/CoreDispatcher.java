/*
 * Process-wide singleton that holds one Bundle callback. Setting it replaces any earlier listener,
 * and the getter returns null until a listener is set.
 */
package cn.uc.gamesdk.core;

import android.os.Bundle;

import cn.uc.gamesdk.UCCallbackListener;

/**
 * 核心层与Activity层之间的分发器，Activity层的监听由SdkManager.init设置
 */
public class CoreDispatcher {
	private static final CoreDispatcher instance = new CoreDispatcher();
	private UCCallbackListener<Bundle> sdkCallbackListener;

	public static CoreDispatcher getInstance() {
		return instance;
	}

	public UCCallbackListener<Bundle> getSdkCallbackListener() {
		return sdkCallbackListener;
	}

	public void setSdkCallbackListener(UCCallbackListener<Bundle> listener) {
		this.sdkCallbackListener = listener;
	}
}
