/*
 * Constants holder with a single string, DEFAULT_MODULE.
 */
package cn.uc.gamesdk.core.common;

public class LogConstants {
	public static final String DEFAULT_MODULE = "core";
}
