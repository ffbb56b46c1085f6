/*
 * Reads the auto-login countdown in seconds from the client config key autoLoginElapse, giving 0
 * when the key is absent.
 */
package cn.uc.gamesdk.core.ui.setting;

import cn.uc.gamesdk.core.base.ClientConfig;

/**
 * 自动登录倒计时（客户端配置autoLoginElapse，秒）
 */
public class AutoLoginSetting {
	public static int getElapseSeconds() {
		return ClientConfig.get().optInt("autoLoginElapse", 0);
	}
}
