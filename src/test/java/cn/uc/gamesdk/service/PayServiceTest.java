/*
 * Tests the PayService bridge calls made from the pay page that SdkManager.pay opens. They cover
 * payment-info formatting, the pay notice to the game's listener and exiting the SDK, China Mobile
 * billing through CmccBillingStub on port 18081, and Alipay through a registered plug-in binder.
 * setUp inits the SDK, waits until SdkPreferences.isExistSi, starts a 6.666 payment for role r1,
 * and binds a Page to the opened pay page.
 */
package cn.uc.gamesdk.service;

import static cn.uc.gamesdk.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import cn.uc.gamesdk.bridge.WebBridgeTest.Page;
import cn.uc.gamesdk.core.manager.SdkManager;
import cn.uc.gamesdk.core.notify.PayNotifyInfo;
import cn.uc.gamesdk.core.store.SdkPreferences;
import cn.uc.gamesdk.global.GlobalVars;
import cn.uc.gamesdk.global.PaymentInfo;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.AlipayPluginStub;
import stub.CmccBillingStub;

@RunWith(RobolectricTestRunner.class)
public class PayServiceTest {
	private static CmccBillingStub billing;
	private Page page;

	@Before
	public void setUp() throws Exception {
		// Static, and started only once, because the port can be bound only once per JVM; later
		// tests reuse the same server.
		if (billing == null) {
			billing = CmccBillingStub.start(18081);
		}
		initSdk(false);
		assertTrue(await(() -> SdkPreferences.isExistSi(), 10000));
		PaymentInfo info = new PaymentInfo();
		info.setRoleId("r1");
		// 6.666 is rounded to two decimals, giving 6.67 in the page's data.
		info.setAmount(6.666f);
		info.setAllowContinuousPay(true);
		SdkManager.getInstance().pay(info);
		page = new Page();
	}

	@Test
	public void paymentInfoWithTwoDecimalsOrEmpty() throws Exception {
		assertEquals("http://127.0.0.1:18080/page/pay", page.web.getUrl());
		JSONObject d = page.call("PayService", "getPaymentInfo", "{}").getJSONObject("data");
		assertEquals("r1", d.getString("roleId"));
		assertEquals(6.67, d.getDouble("amount"), 0);
		assertTrue(d.getBoolean("allowContinuousPay"));
		Locale locale = Locale.getDefault();
		// With a decimal comma as the default, the amount must still read as 6.67, so the
		// formatting must not depend on the locale.
		Locale.setDefault(Locale.GERMANY); // decimal comma
		try {
			assertEquals(6.67, page.call("PayService", "getPaymentInfo", "{}").getJSONObject("data").getDouble("amount"), 0);
		} finally {
			Locale.setDefault(locale);
		}
		// Without payment info, roleId is empty and amount is 0.0, so the joined string is "0.0".
		GlobalVars.paymentInfo = null;
		d = page.call("PayService", "getPaymentInfo", "{}").getJSONObject("data");
		assertEquals("0.0", d.getString("roleId") + d.getDouble("amount"));
	}

	@Test
	public void payNotifyCpAndExitSdk() throws Exception {
		PayNotifyInfo[] got = { null };
		// Keeps the info only for code 0; any other code stores null.
		SdkManager.getInstance().setPayListener((code, info) -> got[0] = code == 0 ? info : null);
		assertTrue(page.call("PayService", "payNotifyCp",
				"{orderId:'o1',orderAmount:6.5,payWay:3,payWayName:'cmcc',code:0}").getBoolean("success"));
		assertEquals("o1 6.5 3 cmcc", got[0].getOrderId() + " " + got[0].getOrderAmount() + " " + got[0].getPayWay() + " "
				+ got[0].getPayWayName());
		// exitSdk answers code 1 and finishes the pay activity.
		assertEquals("{\"success\":true,\"code\":1}", page.call("PayService", "exitSdk", "{}").toString());
		assertTrue(page.c.get().isFinishing());
	}

	@Test
	public void cmccGamePayUsesCachedIdsAndPayUrlHostOnLocalhost() throws Exception {
		// A new subscriber id each run, so the first gamePay has no cached discernId or payKey for
		// it.
		shadowOf((TelephonyManager) page.c.get().getSystemService("phone")).setSubscriberId("4600" + System.nanoTime());
		page.web.loadUrl("http://localhost:18080/page/pay");
		String args = "{payUrl:'http://127.0.0.1:18081/cmcc/pay',payKey:'k0',tradeId:'t1',orderAmount:100}";
		page.exec("PayService", "cmccGamePay", args);
		JSONObject r = page.awaitResult();
		assertEquals("2 未支付 false", r.getInt("code") + " " + r.getString("msg") + " " + r.getBoolean("success"));
		assertEquals("127.0.0.1:18081", billing.lastHost());
		// The first request has no cached ids and sends cpuNoToken 1. The second sends back the
		// discernId and payKey from the first answer, with cpuNoToken 0.
		assertEquals(1, billing.lastData("cmcc.gamePay").getInt("cpuNoToken"));
		page.exec("PayService", "cmccGamePay", args);
		page.awaitResult();
		JSONObject sent = billing.lastData("cmcc.gamePay");
		assertEquals(r.getJSONObject("data").getString("discernId") + r.getJSONObject("data").getString("payKey"),
				sent.getString("discernId") + sent.getString("payKey"));
		assertEquals(0, sent.getInt("cpuNoToken"));
	}

	@Test
	public void cmccPayWithGamePaymentInfo() throws Exception {
		page.exec("PayService", "cmccPay", "{payAmount:500}");
		assertEquals(2, page.awaitResult().getInt("code"));
		JSONObject sent = billing.lastData("cmcc.pay");
		// cmccPay adds roleId and gameName from the game's payment info to the page's payAmount.
		assertEquals("500 r1 " + GlobalVars.gameName, sent.getInt("payAmount") + " " + sent.getString("roleId") + " "
				+ sent.getString("gameName"));
	}

	@Test
	public void alixPayWithoutAndWithPlugin() throws Exception {
		page.exec("PayService", "alixPay", "{payInfo:'total_fee=\"1.00\"'}");
		JSONObject r = page.awaitResult();
		// Before the plug-in is installed, alixPay fails with -9.
		assertEquals("-9 支付宝插件需要安装", r.getInt("code") + " " + r.getString("msg"));
		AlipayPluginStub plugin = AlipayPluginStub.register(RuntimeEnvironment.getApplication());
		page.exec("PayService", "alixPay", "{payInfo:'total_fee=\"1.00\"'}");
		JSONObject d = page.awaitResult().getJSONObject("data");
		assertEquals("total_fee=\"1.00\"", plugin.lastOrder);
		// The plug-in is not set to paid, so it answers 6001, and its raw result is passed on
		// unchanged.
		assertEquals("6001", d.getString("resultStatus"));
		assertEquals("resultStatus={6001};memo={用户中途取消};result={}", d.getString("rawResult"));
	}
}
