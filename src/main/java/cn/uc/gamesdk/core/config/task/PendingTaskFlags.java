/*
 * Volatile flag that init sets and PendingTaskRunner reads and clears.
 */
package cn.uc.gamesdk.core.config.task;

/**
 * 是否有等待system.config结果的任务
 */
public class PendingTaskFlags {
	public static volatile boolean pending = false;
}
