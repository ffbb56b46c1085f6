/*
 * An Activity that drives the SDK from the game's side. onCreate registers login, pay and event
 * listeners on the SdkManager singleton, then initializes it, and starts a login through
 * LoginFacade.login2 only when the init callback reports code 0. It also puts the floating menu
 * view into its own layout and prints each menu item, while buy sends a payment for a fixed role.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import cn.uc.gamesdk.core.data.menu.bean.MenuItemData;
import cn.uc.gamesdk.core.login.LoginFacade;
import cn.uc.gamesdk.core.manager.SdkManager;
import cn.uc.gamesdk.core.menu.FloatMenuViewCtrl;
import cn.uc.gamesdk.global.GameParamInfo;
import cn.uc.gamesdk.global.PaymentInfo;

/**
 * An example game: only the game's part. Inits the SDK in debug mode (against the SDK-server stand-in),
 * sets its listeners, logs in, shows the float menu and pays; prints what it receives.
 */
public class ExampleGame extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		setContentView(layout);
		SdkManager sdk = SdkManager.getInstance();
		sdk.setLoginListener((code, msg) -> System.out.println("login: " + code + " " + msg));
		sdk.setPayListener((code, info) -> System.out.println("pay: " + code + " order " + info.getOrderId()));
		sdk.setEventListener((code, msg) -> System.out.println("sdk event: " + code + " " + msg));
		// The listeners are registered before init, so any result that init or the follow-on login
		// reports already has a receiver.
		sdk.init(this, new GameParamInfo(), true, (code, msg) -> {
			System.out.println("init: " + code + " " + msg);
			if (code == 0) {
				LoginFacade.login2();
			}
		});
		FloatMenuViewCtrl menu = new FloatMenuViewCtrl(this);
		menu.getMenuView().setMenuBackground(menu.getMenuBackground());
		layout.addView(menu.getMenuView());
		for (MenuItemData item : menu.getMenuModel().getItems()) {
			System.out.println("menu item: " + item.getMenuValue().getKey() + " " + item.getLabel());
		}
	}

	/**
	 * The amount is passed through unchanged and pay returns nothing here; outcomes reach the game
	 * through the pay listener registered in onCreate, which PayNotifier.notifyCp invokes.
	 */
	public void buy(float amount) {
		PaymentInfo info = new PaymentInfo();
		info.setRoleId("role-1");
		info.setRoleName("hero");
		info.setAmount(amount);
		SdkManager.getInstance().pay(info);
	}
}
