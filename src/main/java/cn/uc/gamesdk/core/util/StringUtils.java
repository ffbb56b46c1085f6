/*
 * Null-tolerant string checks: null counts as both empty and blank, and isEqual treats two nulls
 * as equal. getHost parses a URL and throws MalformedURLException for text that isn't one.
 */
package cn.uc.gamesdk.core.util;

import java.net.MalformedURLException;
import java.net.URL;

public class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * @return url中的主机名
	 */
	public static String getHost(String url) throws MalformedURLException {
		return new URL(url).getHost();
	}
}
