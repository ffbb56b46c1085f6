/*
 * Robolectric tests that drive WebBridge the way a page would. Page wraps the SdkActivity started
 * most recently, finds its WebView, calls the bridge's exec directly and parses the JavaScript the
 * bridge evaluates back into the page. Each test first inits the SDK against the local server and
 * waits for a stored si. The cases cover unknown actions and a page on an untrusted host, an
 * asynchronous server call, SMS sending as permission and SIM state change, and a widget login
 * opening the login page.
 */
package cn.uc.gamesdk.bridge;

import static cn.uc.gamesdk.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.uc.gamesdk.core.CoreDispatcher;
import cn.uc.gamesdk.core.manager.SdkManager;
import cn.uc.gamesdk.core.store.SdkPreferences;
import cn.uc.gamesdk.core.ui.SdkActivity;
import cn.uc.gamesdk.core.ui.ViewRouter;
import cn.uc.gamesdk.global.GlobalVars;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
	/** The SDK's web activity last started, as a page drives its bridge. */
	public static class Page {
		public final ActivityController<SdkActivity> c;
		public final WebView web;

		public Page() {
			c = Robolectric.buildActivity(SdkActivity.class,
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
			ViewGroup l = (ViewGroup) ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
			// The content root holds the vertical layout, and the WebView is its last child, after
			// the menu when there is one.
			web = (WebView) l.getChildAt(l.getChildCount() - 1);
		}

		public void exec(String service, String action, String args) {
			// Evaluating null resets the shadow's last evaluated script, so result() stays null
			// until this call's answer arrives and can't pick up an earlier one.
			web.evaluateJavascript(null, null);
			((WebBridge) shadowOf(web).getJavascriptInterface("sdkNative")).exec(service, action, args, "cb1");
		}

		/** The message the page's callback got; null when none. */
		public JSONObject result() throws Exception {
			String js = shadowOf(web).getLastEvaluatedJavascript();
			if (js == null) {
				return null;
			}
			assertTrue(js, js.startsWith("sdkBridge.callbackFromNative(\"cb1\","));
			// The callback script reads sdkBridge.callbackFromNative("cb1",{...});. Cutting from
			// after the first comma to before the final two characters leaves the JSON object,
			// whose message is returned.
			return new JSONObject(js.substring(js.indexOf(',') + 1, js.length() - 2)).getJSONObject("message");
		}

		public JSONObject call(String service, String action, String args) throws Exception {
			exec(service, action, args);
			return result();
		}

		public JSONObject awaitResult() throws Exception {
			assertNull(result());
			// Asserting null first shows that the answer arrives later rather than during exec.
			assertTrue(await(() -> result() != null, 10000));
			return result();
		}
	}

	@Before
	public void setUp() throws Exception {
		server().clearClientConfig();
		initSdk(false);
		assertTrue(await(() -> SdkPreferences.isExistSi(), 10000));
	}

	@Test
	public void refusesUntrustedPageAndAnswersUnknownActions() throws Exception {
		SdkManager.getInstance().pay(null);
		Page p = new Page();
		int[] paid = { 0 };
		SdkManager.getInstance().setPayListener((code, info) -> paid[0]++);
		// An unknown action on a real service and an unknown service both answer with a not-found
		// msg that names the service and the action.
		assertEquals("Service=PayService,Action=nope not found", p.call("PayService", "nope", "{}").getString("msg"));
		assertEquals("Service=X,Action=y not found", p.call("X", "y", "{}").getString("msg"));
		// Once the WebView has moved to a host outside the trusted list, the bridge evaluates
		// nothing back and the pay listener stays uncalled, even after the looper runs.
		p.web.loadUrl("http://evil.example/page/pay");
		assertNull(p.call("PayService", "payNotifyCp", "{}"));
		idle();
		assertEquals(0, paid[0]);
	}

	@Test
	public void callSdkServerRunsOffUiThreadAndAnswersPage() throws Exception {
		SdkManager.getInstance().pay(null);
		Page p = new Page();
		p.exec("SdkServerService", "callSdkServer", "{service:'bubble.count',data:{menuType:'menu'}}");
		assertEquals("menu", p.awaitResult().getJSONObject("data").getString("menuType"));
	}

	@Test
	public void smsSendMessage() throws Exception {
		ViewRouter.open("user_center");
		Page p = new Page();
		ShadowSmsManager sms = shadowOf(android.telephony.SmsManager.getDefault());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SEND_SMS");
		String args = "{dstAddr:'10086',text:'hi'}";
		// With SEND_SMS granted, the text is sent. An empty dstAddr still reports success but
		// sends nothing.
		assertTrue(p.call("PhoneService", "smsSendMessage", args).getBoolean("success"));
		assertEquals("hi", sms.getLastSentTextMessageParams().getText());
		sms.clearLastSentTextMessageParams();
		assertTrue(p.call("PhoneService", "smsSendMessage", "{dstAddr:'',text:'hi'}").getBoolean("success"));
		assertNull(sms.getLastSentTextMessageParams());
		// Denying the permission, and then making the SIM absent, each yields its own error msg,
		// and neither sends anything.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.SEND_SMS");
		assertEquals("应用程序没有发送短信的权限", p.call("PhoneService", "smsSendMessage", args).getString("msg"));
		shadowOf((TelephonyManager) GlobalVars.context.getSystemService("phone")).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals("SIM卡不可用", p.call("PhoneService", "smsSendMessage", args).getString("msg"));
		assertNull(sms.getLastSentTextMessageParams());
		p.c.pause().stop().destroy();
	}

	@Test
	public void widgetLoginOpensLoginPageWithViewType() throws Exception {
		Bundle data = new Bundle();
		data.putInt("activity_work_type", 5);
		data.putInt("login_view_type", 3);
		Bundle b = new Bundle();
		b.putParcelable("intent", new Intent().putExtra("data", data));
		// An SDK callback bundle with activity_work_type 5 should start SdkActivity with only a
		// data extra, so the activity falls back to login and carries login_view_type=3 in the
		// URL.
		CoreDispatcher.getInstance().getSdkCallbackListener().callback(0, b);
		assertEquals("http://127.0.0.1:18080/page/login?login_view_type=3", new Page().web.getUrl());
	}
}
