/*
 * Covers the center and float menu controllers built on the activity that initSdk sets up. The
 * tests check item layout and icons, selection, the click statistics logged under the "ucgamesdk"
 * tag, the SdkActivity pages that clicks open with their SdkOpen and SdkClose events, and bubble
 * badges that follow counts from the server. setUp sets every bubble in KEYS to zero, so badges
 * start hidden.
 */
package cn.uc.gamesdk.core.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.uc.gamesdk.SdkTestSupport;
import cn.uc.gamesdk.SdkTestSupport.Recorder;
import cn.uc.gamesdk.core.config.MenuActionManager;
import cn.uc.gamesdk.core.data.menu.bean.MenuItemData;
import cn.uc.gamesdk.core.data.menu.bean.MenuValue;
import cn.uc.gamesdk.core.manager.SdkManager;
import cn.uc.gamesdk.core.ui.UIUtil;
import cn.uc.gamesdk.core.ui.SdkActivity;
import cn.uc.gamesdk.global.GlobalVars;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * The five menu keys; both menus are asserted to have exactly five children.
	 */
	private static final String[] KEYS = { "user_center", "bbs", "strategy", "feedback", "codecenter" };
	private Recorder<String> events = new Recorder<String>();
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.initSdk(false);
		activity = (Activity) GlobalVars.context;
		SdkManager.getInstance().setEventListener(events);
		GlobalVars.isFromFloatMenu = false;
		for (String k : KEYS) {
			SdkTestSupport.server().setBubble(k, 0);
		}
	}

	/**
	 * Items are looked up by the MenuValue that findMenuValue returns for the key, not by the key
	 * string.
	 */
	private static MenuItemView item(BasicMenuViewCtrl c, String key) {
		return c.itemViews.get(MenuActionManager.findMenuValue(key));
	}

	/**
	 * True if any log message under the tag contains "stat " followed by the id.
	 */
	private static boolean stat(String id) {
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("ucgamesdk")) {
			if (l.msg.contains("stat " + id)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void centerMenu() throws Exception {
		CenterMenuViewCtrl c = new CenterMenuViewCtrl(activity);
		MenuView v = c.getMenuView();
		// -1 is MATCH_PARENT: the center menu spans the full width.
		assertEquals(-1, v.getLayoutParams().width);
		assertEquals(5, v.getChildCount());
		assertEquals("论坛", item(c, "bbs").getLabelView().getText().toString());
		for (String k : KEYS) {
			assertNotNull(k, item(c, k).getIconView().getDrawable());
		}
		assertEquals(0xFFF2F2F2, ((ColorDrawable) v.getBackground()).getColor());

		// A center click selects the item, turns its text orange, gives it a background and logs
		// A_center_bbs_b. The listener hears "0:" only when the opened page is destroyed.
		item(c, "bbs").performClick();
		assertEquals(MenuActionManager.findMenuValue("bbs"), v.getSelectedItem());
		assertEquals(0xFFFF8800, item(c, "bbs").getLabelView().getCurrentTextColor());
		assertNotNull(item(c, "bbs").getBackground());
		assertTrue(stat("A_center_bbs_b"));
		ActivityController<SdkActivity> page = openedPage(MenuActionManager.findMenuValue("bbs"));
		assertTrue(events.calls.isEmpty());
		page.destroy();
		assertEquals("[0:]", events.calls.toString());

		// 选中项：SdkActivity发MSG_SELECT_ITEM，未知值回到默认项
		c.getHandler().obtainMessage(BasicMenuViewCtrl.MSG_SELECT_ITEM, new MenuValue("x", "", "")).sendToTarget();
		SdkTestSupport.idle();
		assertNotNull(item(c, "user_center").getBackground());
		assertNull(item(c, "bbs").getBackground());
		c.getHandler().obtainMessage(BasicMenuViewCtrl.MSG_SELECT_ITEM, MenuActionManager.findMenuValue("strategy")).sendToTarget();
		SdkTestSupport.idle();
		assertNotNull(item(c, "strategy").getBackground());
		assertNull(item(c, "user_center").getBackground());

		// Each of the five items gets a fifth of the shorter screen side; on a 320-pixel side that
		// is 64.
		c.resizeItems();
		int min = Math.min(activity.getResources().getDisplayMetrics().widthPixels,
				activity.getResources().getDisplayMetrics().heightPixels);
		assertEquals(min / 5, item(c, "feedback").getLayoutParams().width);
		// Unregisters the bubble receiver so it cannot react to broadcasts from later tests.
		c.unregisterBubbleReceiver();
	}

	@Test
	public void floatMenu() throws Exception {
		FloatMenuViewCtrl f = new FloatMenuViewCtrl(activity);
		// The float menu has a fixed width of 150 dp, converted by UIUtil.dip2px.
		assertEquals(UIUtil.dip2px(150), f.getMenuView().getLayoutParams().width);
		assertEquals(5, f.getMenuView().getChildCount());
		assertTrue(f.getMenuBackground() instanceof BitmapDrawable);
		assertTrue(f.getPressedBackground() instanceof BitmapDrawable);
		BitmapDrawable n = (BitmapDrawable) UIUtil.getDrawable("ucgamesdk/menu/bbs.png");
		BitmapDrawable s = (BitmapDrawable) UIUtil.getDrawable("ucgamesdk/menu/bbs_sel.png");
		// The selected icon must differ from the normal one at its centre pixel. A missing asset
		// gives null.
		assertNotEquals(n.getBitmap().getPixel(24, 24), s.getBitmap().getPixel(24, 24));
		assertNull(UIUtil.getDrawable("ucgamesdk/menu/none.png"));

		MenuItemView strategy = item(f, "strategy");
		// The pressed background shows only between ACTION_DOWN and ACTION_UP.
		strategy.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		assertNotNull(strategy.getContentLayout().getBackground());
		strategy.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		assertNull(strategy.getContentLayout().getBackground());
		// A float click reports -700 at once and leaves no item selected in the float menu.
		strategy.performClick();
		assertEquals("[-700:SdkOpen]", events.calls.toString());
		assertNull(f.getMenuView().getSelectedItem());
		assertTrue(stat("A_float_gameexp_b"));
		ActivityController<SdkActivity> page = openedPage(MenuActionManager.findMenuValue("strategy"));
		// 页面中的中心菜单：在同一页面中换页面
		ViewGroup layout = (ViewGroup) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
		MenuView center = (MenuView) layout.getChildAt(0);
		center.getChildAt(1).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("http://127.0.0.1:18080/page/bbs", shadowOf((WebView) layout.getChildAt(1)).getLastLoadedUrl());
		assertEquals(MenuActionManager.findMenuValue("bbs"), center.getSelectedItem());
		assertTrue(stat("A_center_bbs_b"));
		assertEquals("[-700:SdkOpen]", events.calls.toString());
		// Closing the page reports -701 and clears isFromFloatMenu.
		page.pause().stop().destroy();
		assertEquals("[-700:SdkOpen, -701:SdkClose]", events.calls.toString());
		assertFalse(GlobalVars.isFromFloatMenu);
		// 再关一次：监听已用完
		MenuActionManager.onPageClosed("strategy");
		MenuActionManager.onPageClosed("bbs");
		assertEquals(2, events.calls.size());
		f.unregisterBubbleReceiver();
	}

	/** 点击打开的SDK页面：显示中心菜单并选中该页面的菜单项 */
	private ActivityController<SdkActivity> openedPage(MenuValue selected) {
		// The started intent must target SdkActivity, and its center menu must already select the
		// given item.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SdkActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<SdkActivity> c = Robolectric.buildActivity(SdkActivity.class, intent).setup();
		SdkTestSupport.idle();
		ViewGroup root = (ViewGroup) c.get().findViewById(android.R.id.content);
		MenuView menu = (MenuView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
		assertEquals(selected, menu.getSelectedItem());
		return c;
	}

	private static MotionEvent touch(int action) {
		long t = SystemClock.uptimeMillis();
		// A touch at (5, 5), inside the item's bounds.
		return MotionEvent.obtain(t, t, action, 5, 5, 0);
	}

	@Test
	public void bubblesFollowServerCounts() throws Exception {
		// 首次拉取的数目在菜单注册接收器之前就到了
		SdkTestSupport.server().setBubble("user_center", 2);
		// A distinct menu type, plus a 100 ms real-time pause per item, makes the first count
		// arrive before the receiver is registered. The badge must still show.
		FloatMenuViewCtrl first = new FloatMenuViewCtrl(activity) {
			protected String getMenuType() {
				return "first";
			}

			public void onItemCreated(MenuItemView itemView, MenuItemData item) {
				super.onItemCreated(itemView, item);
				java.util.concurrent.locks.LockSupport.parkNanos(100_000_000L); // real time: SystemClock is simulated
			}
		};
		assertTrue(SdkTestSupport.await(() -> badge(first, "user_center").getVisibility() == View.VISIBLE, 5000));
		first.unregisterBubbleReceiver();
		SdkTestSupport.server().setBubble("user_center", 0);
		SdkTestSupport.server().setBubble("bbs", 3);
		// Closing a page that has a callback makes the menu fetch the counts again.
		MenuActionManager.setMenuCallback("feedback", events);
		MenuActionManager.onPageClosed("feedback"); // 关闭菜单页面时重新拉取
		final CenterMenuViewCtrl a = new CenterMenuViewCtrl(activity);
		final FloatMenuViewCtrl b = new FloatMenuViewCtrl(activity);
		assertTrue(SdkTestSupport.await(() -> badge(a, "bbs").getVisibility() == View.VISIBLE
				&& badge(b, "bbs").getVisibility() == View.VISIBLE, 5000));
		assertEquals("3", badge(a, "bbs").getText().toString());
		assertEquals(View.GONE, badge(a, "strategy").getVisibility());

		b.unregisterBubbleReceiver();
		SdkTestSupport.server().setBubble("bbs", 0);
		// 120 is above 99, so the badge reads "99+".
		SdkTestSupport.server().setBubble("user_center", 120);
		item(a, "bbs").performClick();
		MenuActionManager.onPageClosed("bbs");
		assertTrue(SdkTestSupport.await(() -> badge(a, "bbs").getVisibility() == View.GONE, 5000));
		assertEquals("99+", badge(a, "user_center").getText().toString());
		// b's receiver is unregistered, so its badge keeps the old count until MSG_UPDATE_BUBBLE
		// is sent to it directly.
		assertEquals(View.VISIBLE, badge(b, "bbs").getVisibility());
		b.getHandler().obtainMessage(BasicMenuViewCtrl.MSG_UPDATE_BUBBLE).sendToTarget();
		SdkTestSupport.idle();
		assertEquals(View.GONE, badge(b, "bbs").getVisibility());
		a.unregisterBubbleReceiver();
	}

	/**
	 * Badges carry their service key as the view tag.
	 */
	private static android.widget.TextView badge(BasicMenuViewCtrl c, String service) {
		return (android.widget.TextView) c.getMenuView().findViewWithTag(service);
	}
}
