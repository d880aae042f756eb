// Stand-in for the Google Maps v1 Overlay: something the MapView draws over its background and offers taps to.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** A tap at these view coordinates; true when this overlay took it. */
	boolean onTap(float x, float y, MapView mapView) {
		return false;
	}
}
