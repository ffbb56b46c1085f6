/*
 * Controller for the centre menu: CenterMenuFactory supplies the model, bubble counts use type
 * "menu", clicks log "A_center_" statistics ids, and the model's background is applied once
 * construction finishes.
 */
package cn.uc.gamesdk.core.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.uc.gamesdk.core.config.menu.CenterMenuFactory;
import cn.uc.gamesdk.core.data.menu.bean.MenuModel;
import cn.uc.gamesdk.core.ui.UIUtil;

import java.util.HashMap;

/**
 * 中心菜单
 */
public class CenterMenuViewCtrl extends BasicMenuViewCtrl {


	public CenterMenuViewCtrl(Context context) {
		super(context);
		// Runs after the base constructor because menuView and menuModel exist only once it
		// returns.
		applyMenuBackground();
	}


	@Override
	protected MenuModel createMenuModel() {
		return new CenterMenuFactory().create(this.context);
	}

	@Override
	protected String getMenuType() {
		return "menu";
	}

	@Override
	protected HashMap<String, String> createItemKeyMap() {
		HashMap<String, String> ret = new HashMap<String, String>();
		ret.put("user_center", "A_center_account_b");
		ret.put("bbs", "A_center_bbs_b");
		ret.put("strategy", "A_center_gameexp_b");
		ret.put("feedback", "A_help_b");
		ret.put("codecenter", "A_center_codecenter_b");
		return ret;
	}
	
	

	@Override
	protected boolean isFloatMenu() {
		// 中心菜单
		return false;
	}
	
	public void applyMenuBackground(){
		Drawable background = UIUtil.getBackgroundDrawable(this.menuModel.getBackground());
		menuView.setMenuBackground(background);
	}
	public void resizeItems(){
		// Every item gets an equal share of the screen's short side, for example a 720 px side and
		// 4 items give 180 px each.
		int columnCount = itemViews.size();
		for (MenuItemView view : itemViews.values()) {
			view.setColumns(columnCount);
		}
	}


}
