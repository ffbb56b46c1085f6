/*
 * Item view for one menu entry: a content LinearLayout with a 30dp icon above a single-line label.
 * It keeps normal and selected icons and text colours so applySelection can switch between them. A
 * positive layout mode fixes the content width at 60dp, and setColumns later sizes the whole item
 * to a share of the screen's short side.
 */
package cn.uc.gamesdk.core.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.core.data.menu.bean.MenuItemData;
import cn.uc.gamesdk.core.ui.UIUtil;

/**
 * 菜单的节点图形对象
 */
public class MenuItemView extends LinearLayout {
	/**
	 * 图标控件的ID
	 */
	public static final int ICON_VIEW_ID = 2131034112;
	/**
	 * 文字控件的ID
	 */
	public static final int TEXT_VIEW_ID = 2131034113;

	private LinearLayout content;

	private ImageView icon;
	private TextView label;
	
	private Drawable normalIcon, selectedIcon;
	private int normalColor, selectedColor;

	private int layoutMode;
	private Context context;


	public MenuItemView(Context context) {
		this(context, new MenuItemData());
	}

	public MenuItemView(Context context, MenuItemData item) {
		this(context, item, 0);
	}

	/**
	 * layoutMode is set before initContent because initContent reads it.
	 */
	public MenuItemView(Context context, MenuItemData item, int layoutMode) {
		super(context);
		this.context = context;
		this.layoutMode = layoutMode;
		initContent(item);
	}
	
	/**
	 * 浮标布局
	 * @param context
	 * @param item
	 * @param mode
	 */
	public MenuItemView(Context context, MenuItemData item,
			String mode) {
		super(context);
		this.context = context;
		// initContent runs before layoutMode is assigned, so it sees the field's default 0; the
		// mode string is not read.
		initContent(item);
		this.layoutMode = 0;
	}

	private void initContent(MenuItemData item) {
		content = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Left and right padding come from the item in dp; top is 3dp and bottom 1dp.
		content.setPadding(UIUtil.dip2px(item.getLeftPadding()), UIUtil.dip2px(3),
				UIUtil.dip2px(item.getRightPadding()), UIUtil.dip2px(1));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// Weight 1 lets the content take up the item's free width.
		params.weight = 1;

		// BasicMenuViewCtrl passes the item count here in its fill-width layout, so any count
		// above zero gives 60dp.
		if (layoutMode > 0) {
			params.width = UIUtil.dip2px(60);
		}

		content.setLayoutParams(params);
		content.setOrientation(LinearLayout.VERTICAL);

		icon = new ImageView(context);
		LinearLayout.LayoutParams icoParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		icoParam.setMargins(0, UIUtil.dip2px(1), 0, 0);
		icoParam.width = UIUtil.dip2px(30);
		icoParam.height = UIUtil.dip2px(30);
		icoParam.gravity = Gravity.CENTER_HORIZONTAL;
		icon.setLayoutParams(icoParam);
		icon.setId(ICON_VIEW_ID);
		
		// Both icons are loaded once here; applySelection swaps them without reloading.
		normalIcon = UIUtil.getDrawable(item.getIcon());
		selectedIcon = UIUtil.getDrawable(item.getSelectedIcon());
		
		icon.setImageDrawable(normalIcon);
		content.addView(icon);

		label = new TextView(context);
		LinearLayout.LayoutParams labelParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParam.gravity = Gravity.CENTER;
		normalColor= item.getTextColor();
		selectedColor= item.getSelectedTextColor();
		label.setTextColor(normalColor);
		label.setSingleLine(true);
		label.setText(item.getLabel());
		label.setLayoutParams(labelParam);
		label.setTextSize(item.getTextSize());
		label.setId(TEXT_VIEW_ID);
		content.addView(label);

		addView(content);
	}
	// 获取屏幕宽高中较短的一边
	private int getScreenMinSide() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		return width < height ? width : height;
	}

	public LinearLayout getContentLayout() {
		return this.content;
	}
	
	public void setColumns(int columnCount) {
		if (columnCount > 0) {
			// Needs layout params, so the view must already be added to a parent; for example, a
			// 1080 px short side and 5 columns give 216 px, and a count of zero or below is
			// ignored.
			getLayoutParams().width = getScreenMinSide() / columnCount;
		}
	}

	public void applySelection(boolean selected) {
		if (selected) {
			label.setTextColor(selectedColor);
			// Selecting leaves the icon image as it is and shows the selected icon as the whole
			// item's background; deselecting restores the normal icon and clears the background.
			setBackgroundDrawable(selectedIcon);
		} else {
			label.setTextColor(normalColor);
			icon.setImageDrawable(normalIcon);
			setBackgroundDrawable(null);
		}
	}

	public ImageView getIconView() {
		return icon;
	}

	public TextView getLabelView() {
		return label;
	}

}
