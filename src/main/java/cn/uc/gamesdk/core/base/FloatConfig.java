/*
 * One static, mutable flag, false at start, read and written without locking.
 */
package cn.uc.gamesdk.core.base;

/**
 * 悬浮按钮配置
 */
public class FloatConfig {
	public static boolean hidden = false;
}
