/*
 * Calls SdkServerService.callSdkServer directly against the server to check three things.
 * Passwords are sealed before sending and the sid is added to requests. A sid in the answer
 * replaces the current one. A stale security key is refreshed and the call retried. call wraps
 * service and data the way a page does and parses the returned result; msg also asserts that the
 * call failed.
 */
package cn.uc.gamesdk.service;

import static org.junit.Assert.*;

import cn.uc.gamesdk.SdkTestSupport;
import cn.uc.gamesdk.core.store.SdkPreferences;
import cn.uc.gamesdk.global.GlobalVars;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.SdkServerStub;

@RunWith(RobolectricTestRunner.class)
public class SdkServerServiceTest {
	private SdkServerStub stub;

	@Before
	public void setUp() throws Exception {
		stub = SdkTestSupport.server();
		stub.clearClientConfig();
		SdkTestSupport.initSdk(false);
		assertTrue(SdkTestSupport.await(() -> SdkPreferences.isExistSi(), 10000));
	}

	@After
	public void tearDown() {
		stub.clearClientConfig();
	}

	/** A page's callSdkServer; returns the result JSON handed back to the page. */
	private JSONObject call(String service, String data) throws Exception {
		JSONObject p = new JSONObject().put("service", service).put("data", new JSONObject(data));
		// "cb" is the callback name; the result object is turned into a string and parsed back
		// into JSON.
		return new JSONObject(new SdkServerService().execute("callSdkServer", p, "cb").toString());
	}

	private String msg(String service, String data) throws Exception {
		JSONObject r = call(service, data);
		assertFalse(r.getBoolean("success"));
		return r.optString("msg");
	}

	@Test
	public void secretsSealedSidAddedAnswerSidSaved() throws Exception {
		assertTrue(call("account.login", "{account:changer,password:old12345}").getBoolean("success"));
		String sid = GlobalVars.currentSid;
		// The request must carry the sid from the login and sealed passwords, and the sid in the
		// answer becomes GlobalVars.currentSid. The later login with the new password proves the
		// change took effect.
		JSONObject r = call("account.changePassword", "{oldPassword:old12345,newPassword:new12345}");
		assertTrue(r.getBoolean("success"));
		JSONObject sent = stub.lastData("account.changePassword");
		assertEquals(sid, sent.getString("sid"));
		assertNotEquals("old12345", sent.getString("oldPassword"));
		assertNotEquals("new12345", sent.getString("newPassword"));
		assertEquals(r.getJSONObject("data").getString("sid"), GlobalVars.currentSid);
		assertNotEquals(sid, GlobalVars.currentSid);
		assertTrue(call("account.login", "{account:changer,password:new12345}").getBoolean("success"));
	}

	@Test
	public void oldKeyRefreshesKeyAndRetriesOnce() throws Exception {
		// After one key rotation the login still succeeds by refreshing the key and retrying. With
		// securityKey removed from the client config, the refresh finds no key and the call fails
		// with the no-response message.
		stub.rotateKey();
		assertTrue(call("account.login", "{account:tester,password:pass1234}").getBoolean("success"));
		stub.rotateKey();
		stub.setClientConfig("securityKey", null);
		assertEquals("网络没有响应，请稍后再试", msg("account.login", "{account:tester,password:pass1234}"));
	}

	@Test
	public void failuresGiveErrorResults() throws Exception {
		assertEquals("验证失败，请重新输入密码！", msg("account.login", "{account:tester,password:bad}"));
		assertEquals("账号不存在", msg("account.login", "{account:nobody,password:x}"));
		// An empty service reaches no server handler. A changePassword without newPassword is not
		// sent, so the last recorded request stays the same object.
		msg("", "{}");
		assertNull(stub.lastData(""));
		JSONObject last = stub.lastData("account.changePassword");
		msg("account.changePassword", "{oldPassword:x}");
		assertSame(last, stub.lastData("account.changePassword"));
	}
}
