/*
 * Writes a string to a file as UTF-8, replacing earlier content and creating missing parent
 * directories first. It logs and returns false on I/O failure instead of throwing.
 */
package cn.uc.gamesdk.core.util;

import cn.uc.gamesdk.core.log.SdkLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	/**
	 * 以UTF-8写入文件（覆盖）
	 * 
	 * @return 写入成功返回true
	 */
	public static boolean writeFile(String path, String text) {
		File file = new File(path);
		File dir = file.getParentFile();
		// A bare file name has no parent and skips this step. The mkdirs result isn't checked, so
		// a directory that can't be made shows up as the open below failing.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			SdkLogger.error("FileUtils", "writeFile", "写入文件失败 " + path, e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					SdkLogger.error("FileUtils", "writeFile", "关闭文件流时出现异常");
				}
			}
		}
	}
}
