/*
 * Reads the app's own version name and code from the package manager and combines them into a
 * display string. Each public getter asks the package manager separately, so getVersionString
 * makes two lookups. A failed lookup is logged and turns into -1 for the code or null for the name
 * instead of throwing.
 */
package com.fourmob.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fourmob.log.Logger;

public class AppVersion {
	private static final String TAG = AppVersion.class.getCanonicalName();

	public static String getVersionString(Context context) {
		// With name "1.2" and code 12 this gives "1.2 (12)"; if both lookups fail it gives "null
		// (-1)".
		return getVersionName(context) + " (" + getVersionCode(context) + ")";
	}

	public static int getVersionCode(Context context) {
		int versionCode;
		try {
			versionCode = getPackageInfo(context).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			versionCode = -1;
			Logger.warn(TAG, "error while retrieving version code", e);
		}

		return versionCode;
	}

	public static String getVersionName(Context context) {
		String versionName;
		try {
			versionName = getPackageInfo(context).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = null;
			Logger.warn(TAG, "error while retrieving version name", e);
		}

		return versionName;
	}

	private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		// Flags 0 asks for the basic package info only, with no extra sections.
		return pm.getPackageInfo(context.getPackageName(), 0);
	}
}
