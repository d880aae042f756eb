/*
 * Answers whether the device has an active network, optionally of a given type, by asking the
 * connectivity service for the active network's info. A missing active network counts as not
 * connected, and a network that is still connecting counts as connected.
 */
package com.fourmob.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	private static final String TAG = NetworkUtils.class.getCanonicalName();


	public static boolean isConnected(Context context) {
		NetworkInfo ni = getActiveNetworkInfo(context);

		return null != ni && ni.isConnectedOrConnecting();
	}

	public static boolean isWifiConnected(Context context) {
		return isConnectedToType(context, ConnectivityManager.TYPE_WIFI);
	}

	public static boolean isMobileConnected(Context context) {
		return isConnectedToType(context, ConnectivityManager.TYPE_MOBILE);
	}

	private static boolean isConnectedToType(Context context, int type) {
		NetworkInfo ni = getActiveNetworkInfo(context);
		// The type check applies only to the active network, so when Wi-Fi is active
		// isMobileConnected returns false.
		return null != ni && ni.isConnectedOrConnecting() && ni.getType() == type;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
