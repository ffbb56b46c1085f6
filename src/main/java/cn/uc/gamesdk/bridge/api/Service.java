package cn.uc.gamesdk.bridge.api;

import cn.uc.gamesdk.bridge.WebBridge;

import org.json.JSONObject;

/**
 * 页面经WebBridge调用的服务
 */
public abstract class Service {
	/** 所在的WebBridge，注册时设置 */
	public WebBridge ctx;

	/**
	 * @return 结果；未知action时为null
	 */
	public abstract ServiceResult execute(String action, JSONObject paramObj, String callbackId);

	/**
	 * @return true时在调用线程立即执行，否则在工作线程执行
	 */
	public abstract boolean isSynch(String action);
}
