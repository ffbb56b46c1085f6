/*
 * Controller for the float menu: FloatMenuFactory supplies the model, clicks log "A_float_"
 * statistics ids, and isFloatMenu returning true makes clicks set the global float flag and
 * dispatch SdkOpen. It uses the same "menu" bubble type as the centre menu, so both show the same
 * counts. Items built outside the fill-width layout get a touch listener that shows the selected
 * icon as a pressed background.
 */
package cn.uc.gamesdk.core.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import cn.uc.gamesdk.core.config.menu.FloatMenuFactory;
import cn.uc.gamesdk.core.data.menu.bean.MenuItemData;
import cn.uc.gamesdk.core.data.menu.bean.MenuModel;
import cn.uc.gamesdk.core.ui.UIUtil;

import java.util.HashMap;

/**
 * 浮标菜单
 */
public class FloatMenuViewCtrl extends BasicMenuViewCtrl {


	public FloatMenuViewCtrl(Context context) {
		super(context);
	}

	@Override
	protected MenuModel createMenuModel() {
		return new FloatMenuFactory().create(this.context);
	}

	@Override
	public void onItemCreated(MenuItemView itemView,final MenuItemData item) {
		// Only items built outside the fill-width layout reach here, because buildMenuItems calls
		// onItemCreated only on that path.
		itemView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					itemView.getContentLayout().setBackgroundDrawable(
							UIUtil.getDrawable(item.getSelectedIcon()));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Clears the pressed background on release or when the gesture is taken away.
					itemView.getContentLayout().setBackgroundDrawable(
							null);
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				}
				// Returning false leaves the event to the view's own handling, so the shared click
				// listener still fires.
				return false;
			}
		});
	}

	@Override
	protected String getMenuType() {
		return "menu";
	}

	@Override
	protected HashMap<String, String> createItemKeyMap() {
		HashMap<String, String> ret = new HashMap<String, String>();
		ret.put("user_center", "A_float_account_b");
		ret.put("bbs", "A_float_bbs_b");
		ret.put("strategy", "A_float_gameexp_b");
		ret.put("feedback", "A_float_b");
		ret.put("codecenter", "A_float_codecenter_b");
		return ret;
	}

	@Override
	protected boolean isFloatMenu() {
		// 悬浮菜单
		return true;
	}
	
	/**
	 * Returns the drawable without applying it; the caller sets it on a view.
	 */
	public Drawable getMenuBackground(){
		return UIUtil.getBackgroundDrawable(this.menuModel
				.getFloatBackground());
	}
	public Drawable getPressedBackground(){
		return UIUtil
				.getBackgroundDrawable(this.menuModel.getFloatPressedBackground());
	}

}
