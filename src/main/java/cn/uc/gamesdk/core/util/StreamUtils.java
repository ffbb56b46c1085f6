/*
 * Wraps a stream in a BufferedInputStream unless it already is one, so no stream gets buffered
 * twice.
 */
package cn.uc.gamesdk.core.util;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class StreamUtils {
	public static InputStream buffer(InputStream in) {
		return in instanceof BufferedInputStream ? in : new BufferedInputStream(in);
	}
}
