/*
 * Version string that the bubble and payment requests pass to SdkServerClient.call.
 */
package cn.uc.gamesdk.core.base;

public class CoreVersion {
	public static final String VERSION = "core_3.2.1.1";
}
