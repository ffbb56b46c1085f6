/*
 * Hosts one SDK web page in a vertical layout: an optional center menu on top, and a WebView with
 * a WebBridge attached filling the rest. onCreate takes the page name from the "page" extra,
 * registers with ViewRouter and loads ViewRouter.urlOf for that name. If there is no page extra
 * but there is a "data" bundle, it opens the login page with a login_view_type parameter instead.
 * While resumed with a menu, the activity is ViewRouter.menuPage, and its show swaps pages in
 * place. onDestroy unregisters and reports the page last shown to ViewRouter.onPageClosed.
 */
package cn.uc.gamesdk.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.uc.gamesdk.bridge.WebBridge;
import cn.uc.gamesdk.core.config.MenuActionManager;
import cn.uc.gamesdk.core.data.menu.bean.MenuValue;
import cn.uc.gamesdk.core.menu.BasicMenuViewCtrl;
import cn.uc.gamesdk.core.menu.CenterMenuViewCtrl;

import java.util.Collections;
import java.util.Map;

/**
 * SDK的页面：WebView（带WebBridge）加载页面；菜单页面上方显示中心菜单，点击其菜单项在本页面中换页面。
 * 由extra "page"（页面名）或简版登录的Bundle "data"（login_view_type）启动
 */
public class SdkActivity extends Activity {
	private String page;
	private WebView webView;
	private CenterMenuViewCtrl menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = getIntent().getStringExtra("page");
		Map<String, String> extra = null;
		Bundle data = getIntent().getBundleExtra("data");
		// The "page" extra wins, and the data bundle picks login only without it. For example,
		// login_view_type 3 ends up as the query login_view_type=3 on the login URL.
		if (page == null && data != null) {
			page = "login";
			extra = Collections.singletonMap("login_view_type", String.valueOf(data.getInt("login_view_type")));
		}
		ViewRouter.onPageOpened(this, page);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		MenuValue menuValue = MenuActionManager.findMenuValue(page);
		if (menuValue != null) {
			menu = new CenterMenuViewCtrl(this);
			layout.addView(menu.getMenuView());
			menu.getHandler().obtainMessage(BasicMenuViewCtrl.MSG_SELECT_ITEM, menuValue).sendToTarget();
		}
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		new WebBridge(this, webView);
		// Height 0 with weight 1 lets the WebView take all the height the menu leaves.
		layout.addView(webView, new LinearLayout.LayoutParams(-1, 0, 1));
		setContentView(layout);
		webView.loadUrl(ViewRouter.urlOf(page, extra));
	}

	@Override
	protected void onResume() {
		super.onResume();
		ViewRouter.menuPage = menu != null ? this : null;
	}

	@Override
	protected void onPause() {
		ViewRouter.onPaused(this);
		super.onPause();
	}

	/** 中心菜单点击：在本页面中显示name的页面，返回换下的页面名 */
	String show(String name) {
		String left = page;
		page = name;
		webView.loadUrl(ViewRouter.urlOf(name, null));
		return left;
	}

	@Override
	protected void onDestroy() {
		if (menu != null) {
			menu.unregisterBubbleReceiver();
		}
		webView.destroy();
		ViewRouter.onDestroyed(this);
		super.onDestroy();
		// Uses the current page field, so after menu switches the name reported is the last one
		// shown, not the one the activity opened with.
		ViewRouter.onPageClosed(page);
	}
}
