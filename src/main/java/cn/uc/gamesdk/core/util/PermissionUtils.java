/*
 * Reports whether a permission is granted to the caller or this app, treating a null context as
 * not granted.
 */
package cn.uc.gamesdk.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
	public static boolean hasPermission(Context ctx, String permission) {
		return ctx != null && ctx.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
