/*
 * Decides whether the login widget is used: DEFAULT defers to GlobalVars.isUsingLoginWidget, any
 * other type overrides it, and only USE_WIDGET selects the widget.
 */
package cn.uc.gamesdk.core.base;

import cn.uc.gamesdk.core.consts.UCLoginFaceType;
import cn.uc.gamesdk.global.GlobalVars;

/**
 * 登录界面配置
 */
public class LoginConfig {
	public static UCLoginFaceType loginFaceType = UCLoginFaceType.DEFAULT;

	/**
	 * 系统配置指定界面类型时以配置为准，DEFAULT时使用游戏的选择
	 */
	public static boolean isUsingLoginWidget() {
		if (loginFaceType == UCLoginFaceType.DEFAULT) {
			return GlobalVars.isUsingLoginWidget;
		}
		return loginFaceType == UCLoginFaceType.USE_WIDGET;
	}
}
