/*
 * Generic callback the game implements to receive a result code and typed data.
 */
package cn.uc.gamesdk;

/**
 * 游戏方实现的回调接口
 */
public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
