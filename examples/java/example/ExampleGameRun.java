/*
 * A Robolectric test that walks ExampleGame through init, a first login, an auto login and a
 * payment, driving the main looper by hand. play starts the game and picks up the SdkActivity the
 * SDK launched through nextPage. It then makes the login page's bridge call itself through bridge.
 * waitFor polls each condition and idles the main looper between short sleeps, so that work posted
 * to the main thread can run.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.uc.gamesdk.bridge.WebBridge;
import cn.uc.gamesdk.core.login.LoginFacade;
import cn.uc.gamesdk.core.store.SdkPreferences;
import cn.uc.gamesdk.core.ui.SdkActivity;
import cn.uc.gamesdk.global.GlobalVars;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs ExampleGame under Robolectric against the running SDK-server stand-in (see README).
 * Robolectric runs no page script, so the player's part on the login page (the page's bridge call) is
 * made here the way the page makes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {
	@Test
	public void play() throws Exception {
		ExampleGame game = Robolectric.buildActivity(ExampleGame.class).setup().get();
		ActivityController<SdkActivity> loginPage = nextPage();
		waitFor(() -> SdkPreferences.isExistSi());
		System.out.println("opened: " + loginPage.getIntent().getStringExtra("page"));
		// The args string uses single-quoted keys and values, which org.json accepts; cb1 is the
		// callback id that the reply script passes back to the page.
		bridge(loginPage.get()).exec("SdkServerService", "callSdkServer",
				"{service:'account.login',data:{account:'tester',password:'pass1234',accountType:0,rememberPwd:true}}", "cb1");
		// A non-empty currentSid is taken as the sign that the login has completed.
		waitFor(() -> !GlobalVars.currentSid.isEmpty());
		// The login page is destroyed and the looper idled, so that its close handling runs before
		// the next login starts.
		loginPage.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// the login is remembered: the next login is an auto login
		LoginFacade.login2();
		waitFor(() -> !GlobalVars.isInLogining);
		game.buy(6f);
		// The payment starts another SdkActivity, and the test prints that activity's page extra.
		System.out.println("opened: " + nextPage().getIntent().getStringExtra("page"));
	}

	/**
	 * Polls up to 250 times with 20 ms sleeps, about 5 seconds in all. On timeout it returns
	 * without error, so a failure shows up only in the steps that follow.
	 */
	private static void waitFor(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 250 && !cond.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Idles first so that a pending startActivity is recorded. Robolectric does not launch the
	 * activity by itself, so the next started intent is built into a live SdkActivity here.
	 */
	private static ActivityController<SdkActivity> nextPage() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(SdkActivity.class, intent).setup();
	}

	/**
	 * Descends from the content view along each group's last child until it reaches a WebView,
	 * then returns the object that WebBridge registered under JS_NAME in its constructor.
	 */
	private static WebBridge bridge(SdkActivity page) {
		View v = page.findViewById(android.R.id.content);
		while (!(v instanceof WebView)) {
			ViewGroup g = (ViewGroup) v;
			v = g.getChildAt(g.getChildCount() - 1);
		}
		return (WebBridge) shadowOf((WebView) v).getJavascriptInterface(WebBridge.JS_NAME);
	}
}
