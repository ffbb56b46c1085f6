package cn.uc.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.uc.gamesdk.core.manager.SdkManager;
import cn.uc.gamesdk.global.GameParamInfo;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import stub.SdkServerStub;

/**
 * Starts the SDK-server stand-in once and inits the SDK as a game would.
 */
public class SdkTestSupport {
	public static final int PORT = 18080;
	private static SdkServerStub server;

	public static synchronized SdkServerStub server() throws Exception {
		if (server == null) {
			server = SdkServerStub.start(PORT);
		}
		return server;
	}

	/** Codes and messages a listener received, as "code:msg". */
	public static class Recorder<T> implements UCCallbackListener<T> {
		public final List<String> calls = new ArrayList<String>();

		public synchronized void callback(int code, T data) {
			calls.add(code + ":" + data);
		}
	}

	/** Inits the SDK in debug mode on a new game Activity; returns the init listener's calls. */
	public static Recorder<String> initSdk(boolean enableUserChange) throws Exception {
		server();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		GameParamInfo param = new GameParamInfo();
		param.setFeatureSwitch(new GameParamInfo.FeatureSwitch(enableUserChange));
		Recorder<String> init = new Recorder<String>();
		SdkManager.getInstance().init(game, param, true, init);
		return init;
	}

	/** Runs what was posted to the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to ms for cond while running main-looper tasks. */
	public static boolean await(java.util.concurrent.Callable<Boolean> cond, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			idle();
			if (cond.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		idle();
		return cond.call();
	}
}
