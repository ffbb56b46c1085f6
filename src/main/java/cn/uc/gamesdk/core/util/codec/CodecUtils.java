/*
 * Drains a stream in 4096-byte chunks into memory and decodes the whole as UTF-8. If reading fails
 * it logs and returns null, and the stream is not closed here.
 */
package cn.uc.gamesdk.core.util.codec;

import cn.uc.gamesdk.core.log.SdkLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CodecUtils {
	/**
	 * 按UTF-8读出流的全部内容，读取失败时返回null
	 */
	public static String readString(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			SdkLogger.error("CodecUtils", "readString", "读取流失败", e);
			return null;
		}
	}
}
