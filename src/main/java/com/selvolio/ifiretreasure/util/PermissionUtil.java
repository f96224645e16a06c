/*
 * Asks at runtime, in one batch with request code 1, for every permission the manifest requests
 * that has the dangerous base protection level and is not yet granted. Below API 23 it returns at
 * once, because runtime permission requests do not exist there.
 */
package com.selvolio.ifiretreasure.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Android 6.0 以上运行时申请清单中列出、尚未授予的危险权限
 */
public class PermissionUtil {

	public static void initPermission(Activity activity) {
		if (Build.VERSION.SDK_INT < 23) {
			return;
		}
		List<String> ask = new ArrayList<String>();
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				for (String permission : info.requestedPermissions) {
					try {
						PermissionInfo p = pm.getPermissionInfo(permission, 0);
						// Masking with PROTECTION_MASK_BASE drops the flag bits, so a dangerous
						// permission that also carries flags still matches.
						if ((p.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
								&& activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
							ask.add(permission);
						}
					} catch (PackageManager.NameNotFoundException e) {
						// 系统不认识的权限
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package cannot be read, nothing is requested.
			return;
		}
		if (!ask.isEmpty()) {
			activity.requestPermissions(ask.toArray(new String[ask.size()]), 1);
		}
	}
}
