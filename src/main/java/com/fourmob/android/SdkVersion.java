/*
 * Checks the running Android API level against a minimum; extending VERSION_CODES lets callers
 * name API levels through this class.
 */
package com.fourmob.android;

import android.os.Build;

public class SdkVersion extends Build.VERSION_CODES {
	public static boolean isAtLeast(int sdkInt) {
		return Build.VERSION.SDK_INT >= sdkInt;
	}
}
