/*
 * Stand-in for the Alipay plug-in app: its package and bound pay service, registered in Robolectric by register().
 * Takes the order string, answers "resultStatus={6001};memo={...};result={}" (unpaid) unless setPaid(true).
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Parcel;

public class AlipayPluginStub extends Binder {
	public static final String PACKAGE = "com.alipay.android.app";
	private volatile boolean paid;
	public volatile String lastOrder;

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
		lastOrder = data.readString();
		reply.writeString(paid ? "resultStatus={9000};memo={};result={" + lastOrder + "&success=\"true\"}"
				: "resultStatus={6001};memo={用户中途取消};result={}");
		return true;
	}

	/** Installs the plug-in's package and its pay service (action com.alipay.android.app.IAlixPay). */
	public static AlipayPluginStub register(Application app) {
		AlipayPluginStub stub = new AlipayPluginStub();
		PackageInfo pi = new PackageInfo();
		pi.packageName = PACKAGE;
		shadowOf(app.getPackageManager()).installPackage(pi);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(PACKAGE + ".IAlixPay").setPackage(PACKAGE), new ComponentName(PACKAGE, PACKAGE + ".PayService"), stub);
		return stub;
	}
}
