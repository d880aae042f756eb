// Stand-in for the Google Maps v2 MapsInitializer: the stand-in maps need no initialising.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public class MapsInitializer {
	/**
	 * The body is empty, so this never throws, while the real call sets up the Maps factories and
	 * throws when Play services are missing.
	 */
	public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
	}
}
