/*
 * Exposes a JavaScript object named sdkNative to a WebView and routes page calls to registered
 * Service objects. exec hops to the UI thread and records the page host. It drops the call unless
 * that host is in TrustDomain.trustDomainList, then runs the service inline or on a new thread, as
 * isSynch decides. call turns the outcome (a result, an unknown service or action, or an
 * exception) into a ServiceResult and, unless that is NO_RESULT, posts it back through
 * sendJavascript on the UI thread.
 */
package cn.uc.gamesdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.uc.gamesdk.bridge.api.Service;
import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.core.log.SdkLogger;
import cn.uc.gamesdk.core.util.StringUtils;
import cn.uc.gamesdk.service.PayService;
import cn.uc.gamesdk.service.PhoneService;
import cn.uc.gamesdk.service.SdkServerService;
import cn.uc.gamesdk.service.ServiceResultConverter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK页面调用本地服务的入口（JS对象名sdkNative），只接受TrustDomain中的域名
 */
public class WebBridge {
	private static final String TAG = "WebBridge";
	public static final String JS_NAME = "sdkNative";
	private final Activity activity;
	private final WebView webView;
	private final Map<String, Service> services = new HashMap<String, Service>();
	/**
	 * Host of the page at the most recent exec. It is volatile because it is written on the UI
	 * thread but may be read from other threads, such as the worker threads that call runs on.
	 */
	private volatile String domain = "";

	public WebBridge(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
		// Each service gets this bridge as ctx before it goes into the map, so it can reach the
		// context and send script later; only after all three are registered does the bridge add
		// itself to the WebView.
		register("PayService", new PayService());
		register(PhoneService.CLASS_NAME, new PhoneService());
		register(SdkServerService.CLASS_NAME, new SdkServerService());
		webView.addJavascriptInterface(this, JS_NAME);
	}

	private void register(String name, Service s) {
		s.ctx = this;
		services.put(name, s);
	}

	/**
	 * 页面调用：同步action立即执行，其余在工作线程执行；结果经callbackId回传页面
	 */
	@JavascriptInterface
	public void exec(final String service, final String action, final String args, final String callbackId) {
		runOnUiThread(new Runnable() {
			public void run() {
				// The URL is read inside the UI-thread task because WebView methods must be called
				// on that thread.
				domain = StringUtils.isEmpty(webView.getUrl()) ? "" : Uri.parse(webView.getUrl()).getHost();
				if (!TrustDomain.trustDomainList.contains(domain)) {
					SdkLogger.warn(TAG, "exec", "非信任域名的调用被拒绝: " + domain + " " + service + "." + action);
					return;
				}
				final Service s = services.get(service);
				// A missing service also takes the inline path, so call answers at once with the
				// action-not-found result.
				if (s == null || s.isSynch(action)) {
					call(s, service, action, args, callbackId);
				} else {
					// Each asynchronous call gets its own thread, named after the action; there is
					// no pool and no limit.
					new Thread("WebBridge-" + action) {
						public void run() {
							call(s, service, action, args, callbackId);
						}
					}.start();
				}
			}
		});
	}

	private void call(Service s, String service, String action, String args, String callbackId) {
		ServiceResult r = null;
		try {
			if (s != null) {
				// Blank args become an empty JSON object. A malformed string throws JSONException,
				// which the catch turns into an error result.
				r = s.execute(action, new JSONObject(StringUtils.isBlank(args) ? "{}" : args), callbackId);
			}
			if (r == null) {
				// A service returns null for an action it does not know, and that null becomes the
				// not-found result.
				r = ServiceResultConverter.toActionNotFoundResult(service, action);
			}
		} catch (Exception e) {
			SdkLogger.error(TAG, "call", service + "." + action, e);
			r = ServiceResultConverter.toErrorResult(action, e);
		}
		if (r.getStatus() != ServiceResult.Status.NO_RESULT) {
			sendJavascript(r.toSuccessCallbackString(callbackId));
		}
	}

	/**
	 * Activity.runOnUiThread runs the task at once when the caller is already on the UI thread,
	 * and otherwise posts it.
	 */
	public void runOnUiThread(Runnable r) {
		activity.runOnUiThread(r);
	}

	public void sendJavascript(final String js) {
		runOnUiThread(new Runnable() {
			public void run() {
				// evaluateJavascript exists from API 19 on; older versions run the script by
				// loading a javascript: URL.
				if (Build.VERSION.SDK_INT >= 19) {
					webView.evaluateJavascript(js, null);
				} else {
					webView.loadUrl("javascript:" + js);
				}
			}
		});
	}

	public Context getContext() {
		return activity;
	}

	/**
	 * @return 最近一次调用时页面URL的主机名
	 */
	public String getCurrentDomain() {
		return domain;
	}

	/**
	 * A throwaway WebView is created on the main looper only to clear the cache, then destroyed;
	 * clearCache(true) also removes the disk files.
	 */
	public static void clearWebviewCache(final Context ctx) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				WebView w = new WebView(ctx);
				w.clearCache(true);
				w.destroy();
			}
		});
	}
}
