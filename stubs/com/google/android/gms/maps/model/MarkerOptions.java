// Stand-in for the Google Maps v2 MarkerOptions.
package com.google.android.gms.maps.model;

public class MarkerOptions {
	LatLng position;
	BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker();

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		// A null icon stays null, unlike Google Maps' default marker.
		this.icon = icon;
		return this;
	}
}
