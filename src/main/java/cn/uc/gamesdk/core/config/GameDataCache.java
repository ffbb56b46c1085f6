/*
 * Two static flags, open (true at start) and alpha (false at start), written together under the
 * class lock; reset restores those starting values.
 */
package cn.uc.gamesdk.core.config;

/**
 * 上次登录应答中的游戏状态（是否开服、是否需内测激活码）
 */
public class GameDataCache {
	public static boolean open = true;
	public static boolean alpha = false;

	public static synchronized void set(boolean isOpen, boolean isAlpha) {
		open = isOpen;
		alpha = isAlpha;
	}

	public static synchronized void reset() {
		set(true, false);
	}
}
