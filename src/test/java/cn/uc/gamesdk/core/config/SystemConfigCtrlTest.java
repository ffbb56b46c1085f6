/*
 * Robolectric tests of how SystemConfigCtrl requests, applies and stores system config against the
 * local server. start inits the SDK and waits until both the si and the config content are saved.
 * The cases cover applying server-set values (hosts, trust domains, key, login face type, limits,
 * user-alive and log upload) and falling back from the local file to stored content. They also
 * cover which answers change the si and key, sending nothing without network, and recovering after
 * a request that throws.
 */
package cn.uc.gamesdk.core.config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.uc.gamesdk.SdkTestSupport;
import cn.uc.gamesdk.bridge.TrustDomain;
import cn.uc.gamesdk.core.base.LoginConfig;
import cn.uc.gamesdk.core.consts.UCLoginFaceType;
import cn.uc.gamesdk.core.log.SdkLogger;
import cn.uc.gamesdk.core.net.HostConfig;
import cn.uc.gamesdk.core.store.NetworkState;
import cn.uc.gamesdk.core.store.SdkPreferences;
import cn.uc.gamesdk.core.util.FileUtils;
import cn.uc.gamesdk.core.util.codec.SecurityKey;
import cn.uc.gamesdk.global.GlobalVars;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.SdkServerStub;

@RunWith(RobolectricTestRunner.class)
public class SystemConfigCtrlTest {
	private SdkServerStub stub;

	@Before
	public void setUp() throws Exception {
		stub = SdkTestSupport.server();
		stub.clearClientConfig();
	}

	@After
	public void tearDown() {
		stub.clearClientConfig();
		GlobalVars.loginSucceeded = false;
	}

	/** Inits the SDK; waits until system.config's answer is applied and saved. */
	private void start() throws Exception {
		assertEquals("[0:初始化成功]", SdkTestSupport.initSdk(false).calls.toString());
		assertTrue(SdkTestSupport.await(() -> SdkPreferences.isExistSi() && SdkPreferences.getConfigContent() != null, 10000));
	}

	@Test
	public void initAppliesServerConfigAndSendsUserAlive() throws Exception {
		stub.setClientConfig("host_debug", new JSONArray("[{scope:sdkserver,url:'http://127.0.0.1:18080/gameapi'},{scope:bbs,url:b}]"));
		stub.setClientConfig("sendUserAliveInterval", 1);
		stub.setClientConfig("loginUISwitchByUC", 2);
		stub.setClientConfig("apiLimitPeriod", 30);
		stub.setClientConfig("log", new JSONObject("{upload:1,level:1,size:2}"));
		start();
		// debugMode 1 in the request follows from initSdk running in debug mode.
		assertEquals(1, stub.lastData("system.config").getInt("debugMode"));
		assertEquals("b", HostConfig.get("bbs"));
		// host_debug names only sdkserver and bbs scopes, so afterwards no page host is set.
		assertNull(HostConfig.get("page"));
		assertEquals(Arrays.asList("127.0.0.1", "localhost"), TrustDomain.trustDomainList);
		assertNotNull(SecurityKey.get());
		// loginUISwitchByUC 2 selects the widget login face.
		assertEquals(UCLoginFaceType.USE_WIDGET, LoginConfig.loginFaceType);
		assertEquals(30, GlobalVars.apiLimitPeriod);
		int alive = stub.aliveCount.get();
		// Once a sid is set and login is marked as succeeded, and with sendUserAliveInterval 1, a
		// new user.alive report carrying that sid must arrive within 3 seconds.
		GlobalVars.currentSid = "sid-x";
		GlobalVars.loginSucceeded = true;
		assertTrue(SdkTestSupport.await(() -> stub.aliveCount.get() > alive, 3000));
		assertEquals("sid-x", stub.lastData("user.alive").getString("sid"));
		// reports are uploaded in batches of the configured size
		int logs = stub.logCount.get();
		SdkLogger.report("T", "m", "INNER", "a", null, 2, "v");
		SdkLogger.report("T", "m", "INNER", "b", null, 2, "v");
		assertTrue(SdkTestSupport.await(() -> stub.logCount.get() >= logs + 2, 3000));
	}

	@Test
	public void localFileUntilChangedThenAssetElseInitFails() throws Exception {
		start();
		Field f = SystemConfigCtrl.class.getDeclaredField("LOCAL_FILE_PATH");
		f.setAccessible(true);
		String path = (String) f.get(null);
		// With the key cleared, applying the saved local file restores it. After the file is
		// rewritten as {}, the key is gone. When both the file and the stored content are
		// unparsable, init is marked as failed.
		SecurityKey.reset();
		SystemConfigCtrl.applyLocalSystemConfig();
		assertNotNull(SecurityKey.get());
		FileUtils.writeFile(path, "{}");
		SystemConfigCtrl.applyLocalSystemConfig();
		assertNull(SecurityKey.get());
		FileUtils.writeFile(path, "{");
		SdkPreferences.setConfigContent("{");
		SystemConfigCtrl.applyLocalSystemConfig();
		assertFalse(GlobalVars.initSucceeded);
	}

	@Test
	public void answerRulesAndNoNetwork() throws Exception {
		start();
		String si = SdkPreferences.getSi(), key = SecurityKey.get();
		// set(null) still leaves get returning the saved key. An answer whose securityKey is empty
		// keeps both the si and the key unchanged.
		SecurityKey.set(null);
		assertEquals(key, SecurityKey.get());
		stub.setClientConfig("securityKey", "");
		SystemConfigCtrl.requestSystemConfig();
		assertEquals(si, SdkPreferences.getSi());
		assertEquals(key, SecurityKey.get());

		stub.setClientConfig("securityKey", null);
		ConnectivityManager cm = (ConnectivityManager) GlobalVars.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network, requestSystemConfig sends nothing, which the unchanged lastData
		// object shows, and the key survives.
		shadowOf(cm).setActiveNetworkInfo(null);
		NetworkState.reset();
		JSONObject last = stub.lastData("system.config");
		SystemConfigCtrl.requestSystemConfig();
		assertSame(last, stub.lastData("system.config"));
		assertEquals(key, SecurityKey.get());

		shadowOf(cm).setActiveNetworkInfo(net);
		SystemConfigCtrl.requestSystemConfig();
		// Back online, an answer whose securityKey was set to null clears the key.
		assertNull(SecurityKey.get());
		// a request that throws (a mistyped port) does not leave system.config loading
		String url = HostConfig.getServerUrl();
		// 70000 is above the 65535 port maximum, so building the request throws
		// IllegalArgumentException.
		HostConfig.putHost("sdkserver", "http://127.0.0.1:70000/gameapi");
		assertThrows(IllegalArgumentException.class, SystemConfigCtrl::requestSystemConfig);
		HostConfig.putHost("sdkserver", url);
		// After the failure, clearing the si and waiting shows that a new request still completes
		// within 5 seconds and stores a different si.
		SdkPreferences.setSi("");
		FutureTask<Boolean> wait = new FutureTask<Boolean>(SystemConfigCtrl::waitSystemConfigResult);
		new Thread(wait).start();
		assertTrue(wait.get(5, TimeUnit.SECONDS));
		assertNotEquals(si, SdkPreferences.getSi());
	}
}
