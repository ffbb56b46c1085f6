/*
 * Callback carrying a boxed result code, which may therefore be null, and typed data.
 */
package cn.uc.gamesdk.global;

/**
 * SDK内部使用的通用回调
 */
public abstract class UniversalCallback<T> {
	public abstract void callback(Integer code, T data);
}
