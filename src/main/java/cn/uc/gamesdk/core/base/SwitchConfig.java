/*
 * Named boolean switches guarded by the class lock. A name that was never put reads as disabled,
 * and a later put for the same name overwrites the earlier value.
 */
package cn.uc.gamesdk.core.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统配置中的功能开关
 */
public class SwitchConfig {
	private static final Map<String, Boolean> switches = new HashMap<String, Boolean>();

	public static synchronized void put(String name, boolean enabled) {
		switches.put(name, enabled);
	}

	public static synchronized boolean isEnabled(String name) {
		Boolean value = switches.get(name);
		return value != null && value;
	}
}
