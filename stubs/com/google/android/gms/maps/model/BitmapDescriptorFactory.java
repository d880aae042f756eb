// Stand-in for the Google Maps v2 BitmapDescriptorFactory.
package com.google.android.gms.maps.model;

import android.graphics.Color;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor defaultMarker() {
		return new BitmapDescriptor(Color.RED);
	}
}
