/*
 * Value object naming a menu action; two values are equal when key, param and extra each match by
 * StringUtils.isEqual.
 */
package cn.uc.gamesdk.core.data.menu.bean;

import cn.uc.gamesdk.core.util.StringUtils;

/**
 * 菜单项的动作：页面key，参数和附加信息
 */
public class MenuValue {
	private String key, param, extra;

	public MenuValue(String key, String param, String extra) {
		this.key = key;
		this.param = param;
		this.extra = extra;
	}

	public String getKey() {
		return key;
	}

	public String getParam() {
		return param;
	}

	public String getExtra() {
		return extra;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MenuValue)) {
			return false;
		}
		MenuValue v = (MenuValue) o;
		return StringUtils.isEqual(key, v.key) && StringUtils.isEqual(param, v.param)
				&& StringUtils.isEqual(extra, v.extra);
	}

	@Override
	public int hashCode() {
		// Hashes the key|param|extra text; e.g. key bbs with empty param and extra hashes "bbs||".
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return key + "|" + param + "|" + extra;
	}
}
