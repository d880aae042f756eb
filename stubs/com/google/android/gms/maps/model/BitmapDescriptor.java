// Stand-in for the Google Maps v2 BitmapDescriptor: the colour the stand-in map draws a marker in.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
	public final int color;

	BitmapDescriptor(int color) {
		this.color = color;
	}
}
