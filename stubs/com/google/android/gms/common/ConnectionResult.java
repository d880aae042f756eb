// Stand-in for Google Play services' ConnectionResult (Google's service can't be had here).
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
