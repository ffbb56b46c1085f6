/*
 * Runs a daemon timer that sends user.alive with the current sid every interval seconds, but only
 * while a login has succeeded. setInterval stores the value and replaces the timer, so it is the
 * one place that starts, restarts or stops this heartbeat.
 */
package cn.uc.gamesdk.core.config;

import cn.uc.gamesdk.core.base.CoreVersion;
import cn.uc.gamesdk.core.log.SdkLogger;
import cn.uc.gamesdk.core.net.SdkResult;
import cn.uc.gamesdk.core.net.SdkServerClient;
import cn.uc.gamesdk.core.store.SdkPreferences;
import cn.uc.gamesdk.global.GlobalVars;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 登录后每隔interval秒向服务器发送user.alive {sid}
 */
public class UserAliveCtrl {
	private static Timer timer;
	private static int interval;

	public static synchronized void setInterval(int seconds) {
		SdkPreferences.setUserAliveInterval(seconds);
		// When the interval is unchanged and a timer is running, nothing is rescheduled, so its
		// countdown is not reset.
		if (seconds == interval && timer != null) {
			return;
		}
		interval = seconds;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Zero or a negative value stops the heartbeat; otherwise the first run is one interval
		// after scheduling, e.g. 60 gives runs at 60 s, 120 s and so on.
		if (seconds > 0) {
			timer = new Timer("userAlive", true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (GlobalVars.loginSucceeded) {
						SdkResult r = SdkServerClient.call(null, "user.alive",
								"{\"sid\":" + JSONObject.quote(GlobalVars.currentSid) + "}", CoreVersion.VERSION);
						SdkLogger.debug("UserAliveCtrl", "run", "user.alive code=" + r.getCode());
					}
				}
			}, seconds * 1000L, seconds * 1000L);
		}
	}
}
