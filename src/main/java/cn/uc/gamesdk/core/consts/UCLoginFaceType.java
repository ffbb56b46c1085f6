/*
 * Login UI types whose ordinals 0, 1 and 2 match the configured values, so reordering them changes
 * their meaning.
 */
package cn.uc.gamesdk.core.consts;

/**
 * 登录界面类型，序号与系统配置loginUISwitchByUC的取值对应
 */
public enum UCLoginFaceType {
	DEFAULT, USE_STANDARD, USE_WIDGET
}
