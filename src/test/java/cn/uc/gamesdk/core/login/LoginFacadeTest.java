/*
 * Exercises LoginFacade.login2 under Robolectric against the SdkServerStub. Each test first logs a
 * player in through the page that login2 opens, so that an account is remembered. It then calls
 * login2 again and checks which path follows: an auto login with a prompt and countdown, a manual
 * login page of a given view type, a ticket login, a game-not-open or alpha page, or an error code
 * sent to the listener. The game listener is a Recorder whose calls list receives "code:message"
 * strings. reset clears the static GlobalVars login flags so a value left by an earlier test
 * cannot make login2 refuse or skip.
 */
package cn.uc.gamesdk.core.login;

import static cn.uc.gamesdk.SdkTestSupport.await;
import static cn.uc.gamesdk.SdkTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.uc.gamesdk.SdkTestSupport;
import cn.uc.gamesdk.bridge.WebBridgeTest.Page;
import cn.uc.gamesdk.core.base.ClientConfig;
import cn.uc.gamesdk.core.config.AccountCache;
import cn.uc.gamesdk.core.config.SystemConfigCtrl;
import cn.uc.gamesdk.core.manager.SdkManager;
import cn.uc.gamesdk.core.net.HostConfig;
import cn.uc.gamesdk.core.pref.LoginPrefs;
import cn.uc.gamesdk.core.ui.SdkActivity;
import cn.uc.gamesdk.core.util.StringUtils;
import cn.uc.gamesdk.global.GlobalVars;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.SdkServerStub;

@RunWith(RobolectricTestRunner.class)
public class LoginFacadeTest {
	/**
	 * Static, so it keeps rising across tests. Each init therefore waits for a value that no
	 * earlier config could hold: the second init waits for marker 2, never a leftover 1.
	 */
	private static int marker;
	private SdkServerStub stub;
	/**
	 * Listener calls arrive here as "code:message" strings; tests count them or remove them as
	 * they check them.
	 */
	private SdkTestSupport.Recorder<String> game = new SdkTestSupport.Recorder<String>();

	@Before
	public void reset() throws Exception {
		stub = SdkTestSupport.server();
		stub.clearClientConfig();
		stub.setGameOpen(true);
		stub.setAlpha(false);
		// These flags are static, so a value left by an earlier test would otherwise decide
		// whether login2 starts, is refused, or reports success.
		GlobalVars.isInLogining = GlobalVars.isPrompting = GlobalVars.loginSucceeded = false;
		GlobalVars.currentSid = GlobalVars.defaultUcid = "";
	}

	@After
	public void leaveTheStandInPlain() {
		// Removes this test's client config settings so they do not reach other tests that use the
		// same server.
		stub.clearClientConfig();
	}

	/** Inits against the stand-in and waits until its system.config is applied. */
	private void init(boolean userChange, Object... config) throws Exception {
		// Config is given as key, value pairs: init(true, "loginUISwitchByUC", 2) sets one key. An
		// odd-length array would throw on config[i + 1].
		int n = ++marker;
		stub.setClientConfig("marker", n);
		for (int i = 0; i < config.length; i += 2) {
			stub.setClientConfig((String) config[i], config[i + 1]);
		}
		SdkTestSupport.initSdk(userChange);
		SdkManager.getInstance().setLoginListener(game);
		// Waits for the marker of this very init, so the config being checked is the one just set,
		// not a copy still cached from before.
		assertTrue(await(() -> ClientConfig.get().optInt("marker") == n, 5000));
		assertTrue(SystemConfigCtrl.waitSystemConfigResult());
	}

	/** The player logs in on the page that login2 opens, through its bridge, and closes it. */
	private Intent pageLogin(String account, String pwd, int type) throws Exception {
		// rememberPwd is true, so the account is stored and the next login2 can log in without a
		// page. Destroying the page ends the flow, and the listener must then hold exactly one
		// success call.
		LoginFacade.login2();
		Page p = new Page();
		p.exec("SdkServerService", "callSdkServer", new JSONObject().put("service", "account.login").put("data",
				new JSONObject().put("account", account).put("password", pwd).put("accountType", type)
						.put("rememberPwd", true)).toString());
		assertTrue(p.awaitResult().getBoolean("success"));
		p.c.pause().stop().destroy();
		assertTrue(await(() -> game.calls.size() == 1, 5000));
		assertEquals("0:登录成功", game.calls.remove(0));
		assertFalse(GlobalVars.isInLogining);
		return p.c.getIntent();
	}

	private Intent started() throws Exception {
		// The one-element array lets the lambda keep the intent it found. If no activity starts
		// within 5 seconds, null is returned and the caller fails on it.
		Intent[] box = new Intent[1];
		await(() -> (box[0] = shadowOf((Application) RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null, 5000);
		return box[0];
	}

	private int viewType() throws Exception {
		return started().getBundleExtra("data").getInt("login_view_type");
	}

	/** Text of the login prompt shown, "+loading" when the loading view shows too. */
	private String prompt() {
		// A shown ProgressDialog adds "+loading"; any other shown dialog gives the text of its
		// content's first child. With no dialog the result is null. With only the loading view it
		// is "null+loading".
		String text = null, loading = "";
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d instanceof ProgressDialog) {
				loading = "+loading";
			} else if (d.isShowing()) {
				text = "" + ((TextView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getText();
			}
		}
		return text == null && loading.isEmpty() ? null : text + loading;
	}

	@Test
	public void pageLoginIsRememberedAndAutoLoginWaitsForTheCountdown() throws Exception {
		// autoLoginElapse makes a successful auto login wait for a countdown before the game is
		// told.
		init(false, "autoLoginElapse", 30);
		assertEquals("login", pageLogin("tester", "pass1234", 0).getStringExtra("page"));
		// The password sent to the server must differ from the typed one, so it is not sent in
		// plain text.
		assertNotEquals("pass1234", stub.lastData("account.login").getString("password"));
		stub.rotateKey(); // the remembered password is sealed anew after 133
		LoginFacade.login2();
		idle();
		assertEquals("tester 正在登录...+loading", prompt());
		// The server login succeeds, but the listener stays empty because the countdown has not
		// ended.
		assertTrue(await(() -> GlobalVars.loginSucceeded, 5000));
		Thread.sleep(300);
		idle();
		assertTrue(game.calls.isEmpty());
		// a second login2 while this one runs is refused, and the session stays
		JSONObject last = stub.lastData("account.login");
		String sid = GlobalVars.currentSid;
		LoginFacade.login2();
		assertEquals(sid, GlobalVars.currentSid);
		assertTrue(GlobalVars.loginSucceeded);
		assertNotNull(AccountCache.get());
		assertSame(last, stub.lastData("account.login"));
		// Ending the countdown delivers the two calls below, in this order, and shows the welcome
		// prompt.
		LoginFacade.cancelAutoLoginElapse();
		assertTrue(await(() -> game.calls.size() == 2, 5000));
		assertEquals(Arrays.asList("0:", "-600:登录退出"), game.calls);
		assertEquals("欢迎回来，tester！", prompt());
		assertFalse(GlobalVars.isInLogining);
		// While the welcome prompt is up, login2 does not start a login. After 3 simulated seconds
		// the prompt is gone and login2 starts again.
		LoginFacade.login2();
		assertFalse(GlobalVars.isInLogining);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(prompt());
		LoginFacade.login2();
		assertTrue(GlobalVars.isInLogining);
		LoginFacade.cancelAutoLoginElapse();
		assertTrue(await(() -> game.calls.size() == 4, 5000));
	}

	@Test
	public void abortedAutoLoginDiscardsTheSuccessAndEndsTheFlow() throws Exception {
		init(false, "autoLoginElapse", 30);
		pageLogin("tester", "pass1234", 0);
		LoginFacade.login2();
		assertTrue(await(() -> GlobalVars.loginSucceeded, 5000));
		// With the abort flag set before the countdown ends, the successful login is thrown away.
		// The sid is cleared, ucid is 0, no prompt is shown, and the game gets no call.
		LoginFacade.setLoginAborted(true);
		LoginFacade.cancelAutoLoginElapse();
		assertTrue(await(() -> !GlobalVars.isInLogining, 5000));
		assertFalse(GlobalVars.loginSucceeded);
		assertEquals("", GlobalVars.currentSid);
		assertEquals(0, GlobalVars.ucid);
		Thread.sleep(200);
		idle();
		assertNull(prompt());
		assertTrue(game.calls.isEmpty());
		// The abort does not block the next login2, which starts a normal auto login again.
		LoginFacade.login2();
		idle();
		assertEquals("tester 正在登录...+loading", prompt());
		LoginFacade.cancelAutoLoginElapse();
		assertTrue(await(() -> game.calls.size() == 2, 5000));
	}

	@Test
	public void wrongStoredPasswordFallsBackToManualLogin() throws Exception {
		// With loginUISwitchByUC 2, the first page opens with view type 1. After the stored
		// password fails with code 134, the manual page opens with type 6 and no prompt is shown.
		init(true, "loginUISwitchByUC", 2);
		assertEquals(1, pageLogin("tester", "pass1234", 0).getBundleExtra("data").getInt("login_view_type"));
		stub.failNextLogin(134, "密码错误");
		LoginFacade.login2();
		assertEquals(6, viewType());
		assertNull(prompt());
	}

	@Test
	public void frequentLoginForcesManualLoginAndNoHostEndsTheFlow() throws Exception {
		init(true, "loginUISwitchByUC", 2);
		pageLogin("tester", "pass1234", 0);
		// Code 13 gives a toast and the type 6 page, and it also stores the manual-login
		// requirement in LoginPrefs.
		stub.failNextLogin(13, "频繁");
		LoginFacade.login2();
		Intent page = started();
		assertEquals(6, page.getBundleExtra("data").getInt("login_view_type"));
		assertEquals("您登录过于频繁，请重新登录！", ShadowToast.getTextOfLatestToast());
		assertTrue(LoginPrefs.isManualLoginRequired());
		Robolectric.buildActivity(SdkActivity.class, page).setup().pause().stop().destroy(); // no login
		// no ucid host: the listener gets -10, and the next login2 is not refused
		JSONArray hosts = new JSONArray().put(new JSONObject().put("scope", "sdkserver")
				.put("url", "http://127.0.0.1:18080/gameapi"));
		init(true, "host_debug", hosts);
		assertTrue(StringUtils.isEmpty(HostConfig.get("ucid")));
		LoginFacade.login2();
		LoginFacade.login2();
		idle();
		// The regex strips the ":初始化…" texts that the two inits add, leaving -600 from the closed
		// page, then -10 for each login2. The second login2 is therefore not refused.
		assertEquals("[-600:登录退出, -10, -10]", game.calls.toString().replaceAll(":初始化[^,\\]]*", ""));
	}

	@Test
	public void storedTicketAccountLogsInByTicket() throws Exception {
		init(true, "loginUISwitchByUC", 2);
		// Account type 3 is remembered, so the next login2 sends the ticket the server gave
		// instead of a password.
		pageLogin("pass_user", "pass5678", 3);
		LoginFacade.login2();
		assertTrue(await(() -> game.calls.size() == 2, 5000));
		assertEquals("tk-10003", stub.lastData("account.login").getString("ticket"));
		assertEquals("欢迎回来，pass_user！", prompt());
		// any failure: toast and manual login (type 3)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		stub.failNextLogin(136, "登录已过期，请重新登录");
		LoginFacade.login2();
		// A failed ticket login always opens manual login with view type 3 and shows the server's
		// message as a toast.
		assertEquals(3, viewType());
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notOpenOrAlphaGameOpensItsPage() throws Exception {
		init(true);
		pageLogin("tester", "pass1234", 0);
		// The game is both closed and alpha: closed is checked first, and alpha only once the game
		// is open again. Neither page makes any listener call.
		stub.setGameOpen(false);
		stub.setAlpha(true);
		LoginFacade.login2();
		assertEquals("game_not_open", started().getStringExtra("page"));
		assertTrue(await(() -> !GlobalVars.isInLogining, 5000));
		stub.setGameOpen(true);
		LoginFacade.login2();
		assertEquals("alpha_code", started().getStringExtra("page"));
		idle();
		assertTrue(game.calls.isEmpty());
	}
}
