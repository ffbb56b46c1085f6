/*
 * Writes SDK logs to logcat under one tag and buffers report entries for upload. report adds a
 * JSON entry while uploadLevel is positive. When the buffer reaches uploadSize, report moves it
 * out under the lock and sends it as log.upload on a new thread. setUpload sets both the level and
 * the batch size, and it clears the buffer when upload is turned off.
 */
package cn.uc.gamesdk.core.log;

import android.util.Log;

import cn.uc.gamesdk.core.base.CoreVersion;
import cn.uc.gamesdk.core.net.SdkServerClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK日志：输出到logcat；report的内容按日志上报配置攒够size条后上报SDK Server
 */
public class SdkLogger {
	private static final String LOG_TAG = "ucgamesdk";
	/** 上报级别，0为不上报 */
	private static int uploadLevel = 0;
	/**
	 * Batch size; setUpload raises any value below 1 to 1.
	 */
	private static int uploadSize = 10;
	/**
	 * Also serves as the lock guarding uploadLevel and uploadSize.
	 */
	private static final List<JSONObject> reports = new ArrayList<JSONObject>();

	public static void debug(String tag, String method, String msg) {
		Log.d(LOG_TAG, format(tag, method, msg));
	}

	public static void info(String tag, String method, String msg) {
		Log.i(LOG_TAG, format(tag, method, msg));
	}

	public static void warn(String tag, String method, String msg) {
		Log.w(LOG_TAG, format(tag, method, msg));
	}

	public static void error(String tag, String method, String msg) {
		Log.e(LOG_TAG, format(tag, method, msg));
	}

	public static void error(String tag, String method, String msg, Throwable e) {
		Log.e(LOG_TAG, format(tag, method, msg), e);
	}

	/**
	 * type and module only shape the message and level is ignored; this overload never queues
	 * anything for upload.
	 */
	public static void error(String tag, String method, String type, String msg, Throwable e, int level, String module) {
		Log.e(LOG_TAG, format(tag, method, "[" + type + "][" + module + "] " + msg), e);
	}

	/**
	 * 记录错误并保存待上报
	 */
	public static void report(String tag, String method, String type, String msg, Throwable e, int level, String version) {
		// The logcat line is written even when upload is off.
		Log.e(LOG_TAG, format(tag, method, "[" + type + "] " + msg), e);
		List<JSONObject> batch = null;
		synchronized (reports) {
			if (uploadLevel <= 0) {
				return;
			}
			JSONObject item = new JSONObject();
			try {
				item.put("tag", tag).put("method", method).put("type", type).put("msg", msg)
						.put("error", e == null ? "" : e.toString()).put("level", level).put("version", version)
						.put("time", System.currentTimeMillis());
			} catch (JSONException je) {
				// An entry that fails to build is dropped without a log.
				return;
			}
			reports.add(item);
			// Example: with size 10, the tenth entry copies all ten into batch and empties the
			// buffer.
			if (reports.size() >= uploadSize) {
				batch = new ArrayList<JSONObject>(reports);
				reports.clear();
			}
		}
		// The upload starts outside the lock, so other threads can keep reporting meanwhile.
		if (batch != null) {
			upload(batch);
		}
	}

	public static void count(String name, String a, String b) {
		Log.d(LOG_TAG, "count " + name + " " + a + " " + b);
	}

	public static void event(String name, String a, String b) {
		Log.d(LOG_TAG, "event " + name + " " + a + " " + b);
	}

	public static void stat(String name, String a, String b) {
		Log.d(LOG_TAG, "stat " + name + " " + a + " " + b);
	}

	/**
	 * 由LogUploadConfig.apply设置
	 */
	public static void setUpload(int level, int size) {
		synchronized (reports) {
			uploadLevel = level;
			// A size of 0 or less becomes 1, so every report is then sent on its own.
			uploadSize = size > 0 ? size : 1;
			if (level <= 0) {
				reports.clear();
			}
		}
	}

	private static void upload(final List<JSONObject> batch) {
		// One thread per batch; the call result is not checked, so a failed upload loses that
		// batch.
		new Thread("logUpload") {
			@Override
			public void run() {
				JSONObject data = new JSONObject();
				try {
					data.put("logs", new JSONArray(batch));
				} catch (JSONException e) {
					return;
				}
				SdkServerClient.call(null, "log.upload", data.toString(), CoreVersion.VERSION);
			}
		}.start();
	}

	/**
	 * E.g. tag A, method b, msg c gives "A.b: c".
	 */
	private static String format(String tag, String method, String msg) {
		return tag + "." + method + ": " + msg;
	}
}
