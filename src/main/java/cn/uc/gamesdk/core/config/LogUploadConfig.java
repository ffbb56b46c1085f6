/*
 * Stages an upload level and a batch size, 0 and 10 at start. Neither takes effect until apply
 * hands both to SdkLogger.setUpload.
 */
package cn.uc.gamesdk.core.config;

import cn.uc.gamesdk.core.log.SdkLogger;

/**
 * 日志上报配置：level为0时不上报，size为每次上报的条数
 */
public class LogUploadConfig {
	private static int level = 0;
	private static int size = 10;

	public static void setLevel(int value) {
		level = value;
	}

	public static void setSize(int value) {
		size = value;
	}

	public static void apply() {
		SdkLogger.setUpload(level, size);
	}
}
