/*
 * Builds a horizontal menu from a model supplied by a subclass, gives every item one shared click
 * listener, and keeps each item's bubble badge in step with counts from BubbleManager. The
 * constructor calls getMenuType, createItemKeyMap and createMenuModel before any subclass
 * constructor body runs, so overrides must not rely on subclass fields. The selected MenuValue is
 * stored in MenuView, while itemViews maps values to views for highlighting. Messages posted to
 * getHandler() change the selection or refresh bubbles later on the handler's thread. The bubble
 * receiver stays registered on the context until unregisterBubbleReceiver is called.
 */
package cn.uc.gamesdk.core.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.core.config.BubbleManager;
import cn.uc.gamesdk.core.config.MenuActionManager;
import cn.uc.gamesdk.core.data.menu.bean.MenuItemData;
import cn.uc.gamesdk.core.data.menu.bean.MenuModel;
import cn.uc.gamesdk.core.data.menu.bean.MenuValue;
import cn.uc.gamesdk.core.event.SdkEventDispatcher;
import cn.uc.gamesdk.core.log.SdkLogger;
import cn.uc.gamesdk.core.ui.widget.BubbleView;
import cn.uc.gamesdk.global.GlobalVars;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 菜单对象控制器的基类
 * @see MenuItemView
 */
public abstract class BasicMenuViewCtrl {
	/**
	 * 异步消息一： 改变选中按钮
	 */
	static final public int MSG_SELECT_ITEM = 2310691;
	/**
	 * 异步消息二： 改变菜单小气泡状态
	 */
	static final public int MSG_UPDATE_BUBBLE = 2310708;

	/**
	 * 气泡控件的ID
	 */
	static final public int BUBBLE_VIEW_ID = 3293988;

	static final public int VIEW_ID_A = 3277968;

	static final public int VIEW_ID_B = 3277970;

	static final public int VIEW_ID_C = 3277974;

	private static final String LOG_TAG = "BasicMenuViewCtrl";


	/**
	 * Created in initMenuView; it also stores the current selection that selectItem reads.
	 */
	protected MenuView menuView;

	protected MenuModel menuModel;

	/**
	 * Replaced on each buildMenuItems call; if two items share a MenuValue, the later view
	 * replaces the earlier one here, but both stay in menuView.
	 */
	protected HashMap<MenuValue, MenuItemView> itemViews = null;

	/**
	 * Maps a menu key to the statistics id passed to SdkLogger.stat; a key with no entry passes
	 * null.
	 */
	protected HashMap<String, String> itemKeyMap = null;

	private MenuCallback listener;

	/**
	 * 用户点击菜单时的响应事件
	 * @param v  响应点击事件的MenuItem对象
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		// The tag is the MenuItemData set in buildMenuItems; views without a tag only clear the
		// menu bubble flag.
		public void onClick(View v) {
			Object obj = v.getTag();
			BubbleManager.setBubbleFlag("menu", false);
			if (obj != null) {
				MenuItemData dataBean = (MenuItemData) obj;
				if(isFloatMenu()){
					// Sets a global flag that makes the later action callback dispatch SdkClose
					// instead of a plain result.
					GlobalVars.isFromFloatMenu = true;
					SdkEventDispatcher.dispatchMenuEvent(-700, "SdkOpen");
				}
				// -1 is the fill-parent layout width MenuView receives; only that layout marks the
				// clicked item as selected.
				if (menuModel.getWidth() == -1) {
					selectItem(dataBean.getMenuValue());
					updateSelectedItem(dataBean.getMenuValue());
				}
				/**
				 * 菜单的callback通过UCCallbackListener来处理
				 */
				if (MenuActionManager.setMenuCallback(dataBean.getMenuValue().getKey(), new UCCallbackListener<String>(){

					// Runs when the opened action reports back; the choice depends on the global
					// float flag at that moment, not on this menu.
					@Override
					public void callback(int code, String msg) {
						if (GlobalVars.isFromFloatMenu){
							SdkEventDispatcher.dispatchMenuEvent(-701, "SdkClose");
							SdkLogger.debug(LOG_TAG, "itemClickListener", "trigger Float button callback,sdk close");
						}else{
							SdkEventDispatcher.dispatchResult(0,"");
						}
						
					}})) {
					// 如果用户点击的是有效按钮，记录该按钮的统计
					SdkLogger.stat(itemKeyMap.get(dataBean.getMenuValue().getKey()), "", "");
					// Runs only when setMenuCallback returns true for this key; the statistic is
					// logged just before.
					MenuActionManager.openMenuItem(dataBean.getMenuValue().getKey(), dataBean.getMenuValue().getParam(),
							dataBean.getMenuValue().getExtra(), dataBean.getLabel());
				}
				
				// Called after every tagged click, whether or not the action was opened.
				if (listener != null) {
					listener.onAction();
				}
			}
		}
	};

	/**
	 * Built with the no-argument Handler constructor, so the controller must be created on a
	 * thread that has a Looper.
	 */
	private Handler handler = new MenuHandler(this);

	private String menuType;

	protected Context context;

	/**
	 * Any broadcast matching the filter set in registerBubbleReceiver refreshes every bubble.
	 */
	private BroadcastReceiver bubbleReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshBubbles();
		}

	};



	public BasicMenuViewCtrl(Context context) {
		this.context = context;
		this.menuType = getMenuType();
		this.itemKeyMap = this.createItemKeyMap();
		// Must come after menuType and itemKeyMap are set, because building the items reads bubble
		// counts by menu type.
		initMenuView();
		registerBubbleReceiver();
	}

	public void setListener(MenuCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * 拓展方法。 子菜单节点创建后调用，子类可对其进一步加工
	 * @param itemView 菜单子节点的图形
	 * @param item 子菜单的数据对象
	 */
	public void onItemCreated(MenuItemView itemView, MenuItemData item) {
	}

	private void buildMenuItems(MenuView menuView,
			List<MenuItemData> itemModels) {
		menuView.removeAllViews();

		// -2 is wrap-content; the width then becomes 30dp per item, for example 4 items give
		// 120dp.
		if (menuModel.getWidth() == -2) {
			menuView.setItemCount(itemModels.size());
		}
		itemViews = new HashMap<MenuValue, MenuItemView>();

		for (int i = 0; i < itemModels.size(); i++) {
			MenuItemData item = itemModels.get(i);
			MenuItemView itemView = null;
			
			// The fill-parent layout passes the item count as layout mode, giving each content
			// area a fixed 60dp width; other layouts build the first and last items with the
			// string-mode constructor and only they reach onItemCreated.
			if (menuModel.getWidth() == -1) {
				itemView = new MenuItemView(context, item, itemModels.size());
			}else{
				
				if(i!=0 && i!= itemModels.size()-1){
					itemView = new MenuItemView(context, item);
				}else{
					itemView = new MenuItemView(context, item, "float");
				}
				
				// 保证所有被创建的MenuItem都需要在此方法中，进行外界的加工
				onItemCreated(itemView, item);
			}

			itemView.setOrientation(LinearLayout.VERTICAL);
			itemView.setTag(item);
			itemView.setOnClickListener(itemClickListener);

			// At the first build MenuView has no selection, so no item is highlighted; the
			// selection applies only on later rebuilds.
			if (item.getMenuValue().equals(menuView.getSelectedItem())) {
				itemView.applySelection(true);
			}
			
			
			// 新增气泡
			// 解析气泡参数,创建气泡
			BubbleView bubbleView = new BubbleView(
					this.context, itemView.getChildAt(0), item.getBubble());

			// 设置气泡Id
			bubbleView.setId(BUBBLE_VIEW_ID);

			// 设置气泡Tag
			bubbleView.setTag(item.getBubble().getService());

			// 请求用户读取账户消息
			int count = BubbleManager.getBubbleCount(menuType, item.getBubble().getService());

			// 设置当前消息数量
			bubbleView.setCount(count);

			if(count>0){
				// 展示气泡
				bubbleView.show();
			}else{
				// 隐藏气泡
				bubbleView.hide();
			}

			menuView.addView(itemView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			// Registered last, after the view is added, so selectItem can find it.
			itemViews.put(item.getMenuValue(), itemView);
		}
	}
	/**
	 * 创建菜单模型
	 * @return 菜单模型
	 */
	protected abstract MenuModel createMenuModel();

	private void initMenuView() {
		menuModel = createMenuModel();
		menuView = new MenuView(context, menuModel);
		buildMenuItems(menuView, menuModel.getItems());
	}

	public void selectItem(MenuValue menuValue) {
		// An unknown value falls back to MenuActionManager.defaultMenuValue; if that is also
		// missing, nothing changes.
		if (!itemViews.containsKey(menuValue)) {
			if (MenuActionManager.defaultMenuValue != null) {
				menuValue = MenuActionManager.defaultMenuValue;
			}
		}
		if (itemViews.containsKey(menuValue)) {
			MenuValue selectedItem = menuView.getSelectedItem();
			// Example: A is selected and B is requested, so A is unhighlighted, B highlighted and
			// B recorded; requesting A again only reapplies A's highlight.
			if (selectedItem != null && !selectedItem.equals(menuValue)) {
				updateImageViewStatus(selectedItem, false);
				updateImageViewStatus(menuValue, true);
				updateSelectedItem(menuValue);
			} else {
				updateImageViewStatus(menuValue, true);
			}
			// MenuView records the selection here when it changes or when none was set.
			if (selectedItem == null) {
				updateSelectedItem(menuValue);
			}
		}
	}

	private void updateImageViewStatus(MenuValue action, boolean active) {
		// Values without a view are ignored.
		if (itemViews.containsKey(action)) {
			SdkLogger.debug(LOG_TAG, "updateImageViewStatus",
					"contains service item:" + action.toString());
			MenuItemView menuItemView = itemViews.get(action);
			if (menuItemView != null) {
				SdkLogger.debug(LOG_TAG, "updateImageViewStatus",
						"set action:" + action.toString() + ",selected:"
								+ active);
				menuItemView.applySelection(active);
			}
		}
	}

	static class MenuHandler extends Handler {

		/**
		 * Weak so that queued messages do not keep the controller alive; once it is collected,
		 * messages are dropped.
		 */
		private final WeakReference<BasicMenuViewCtrl> ref;

		MenuHandler(BasicMenuViewCtrl menu) {
			this.ref = new WeakReference<BasicMenuViewCtrl>(menu);
		}

		@Override
		public void handleMessage(Message msg) {
			BasicMenuViewCtrl menu = ref.get();
			if (menu != null) {
				switch (msg.what) {
				case MSG_SELECT_ITEM:
					Object obj = msg.obj;
					if (obj != null) {
						// obj must be a MenuValue, otherwise the cast throws.
						menu.selectItem((MenuValue) obj);
					}
					break;
				case MSG_UPDATE_BUBBLE:
					Object keyStr = msg.obj;
					if (keyStr != null) {
						// A String service key updates one bubble; a null obj refreshes all of
						// them.
						menu.updateBubbleStatus((String) keyStr);
					} else {
						menu.refreshBubbles();
					}
					break;

				default:
					break;
				}
			}
		}

	}

	/**
	 * Only records the value; highlighting is done through updateImageViewStatus.
	 */
	protected void updateSelectedItem(MenuValue action) {
		menuView.setSelectedItem(action);
	}

	/**
	 * 更新菜单气泡状态
	 * @param menuFlag 菜单标记
	 */
	public void updateBubbleStatus(String menuFlag) {
		// findViewWithTag returns the first view in the tree whose tag equals the service, so
		// items sharing a service update only the first bubble.
		BubbleView bubbleView = menuView.findViewWithTag(menuFlag);
		if (bubbleView != null) {
			int count = BubbleManager.getBubbleCount(
					this.menuType, menuFlag);
			SdkLogger.debug(LOG_TAG, "updateBubbleStatus", "menutype:"
					+ this.menuType + ",service:" + menuFlag + ",count:"
					+ count);
			bubbleView.setCount(count);
			if (count > 0) {
				bubbleView.show();
			} else {
				bubbleView.hide();
			}
		}
	}

	/**
	 * 获取菜单类型标记
	 * @return String
	 */
	protected abstract String getMenuType();
	
	/**
	 * 传入菜单按钮对应的统计用ID
	 * @return Map<String, String>
	 */
	protected abstract HashMap<String, String> createItemKeyMap();
	/**
	 * 判断对象表示的菜单是否是浮标菜单对象
	 * @return boolean
	 */
	protected abstract boolean isFloatMenu();

	/**
	 * 获取菜单对象
	 * @return 当前菜单
	 */
	public MenuView getMenuView() {
		return this.menuView;
	}
	/**
	 * 获取菜单控制器的模型
	 * @return 菜单模型
	 */
	public MenuModel getMenuModel() {
		return this.menuModel;
	}

	public Handler getHandler() {
		return this.handler;
	}
	
	public void refreshBubbles() {
		// Walks the model's items, not itemViews, so items from the model that were never built
		// are skipped by the null check in updateBubbleStatus.
		for (MenuItemData item : menuModel.getItems()) {
			updateBubbleStatus(item.getBubble().getService());
		}
	}
	
	private void registerBubbleReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("uc.bubble.update.action");

		context.registerReceiver(bubbleReceiver, filter);
	}
	
	public void unregisterBubbleReceiver() {
		// Android throws IllegalArgumentException if this is called when the receiver is not
		// registered, for example a second time.
		context.unregisterReceiver(bubbleReceiver);
	}

}
