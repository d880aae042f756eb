/*
 * Draws the device's own location as the standard marker on top of a translucent blue circle whose
 * radius is the fix's accuracy converted to screen pixels.
 */
package com.fourmob.geotasks.ui.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

public class AccuracyLocationOverlay extends MyLocationOverlay {

	public AccuracyLocationOverlay(Context context, MapView mapView) {
		super(context, mapView);
	}

	@Override
	protected void drawMyLocation(Canvas canvas, MapView mapView,
								  Location lastFix, GeoPoint myLocation,
								  long when) {
		Point point = new Point();
		mapView.getProjection().toPixels(myLocation, point);

		// Uses the same meters-to-pixels rule as AccuracyItemOverlay: equator pixels divided by
		// the cosine of the fix's latitude.
		final int radius = accuracyToPixels(lastFix.getAccuracy(), mapView, lastFix.getLatitude());

		Paint innerPaint = new Paint();
		innerPaint.setColor(Color.argb(50, 0, 0, 255));

		canvas.drawCircle(point.x, point.y, radius, innerPaint);

		// The base marker is drawn last so that it stays on top of the circle.
		super.drawMyLocation(canvas, mapView, lastFix, myLocation, when);
	}

	public static int accuracyToPixels(final float meters, MapView mapView, double lat) {
		final double metersEquatorPixels = mapView.getProjection().metersToEquatorPixels(meters);
		final double lan = Math.toRadians(lat);
		final double best = 1d / Math.cos(lan);
		return (int) (metersEquatorPixels * best);
	}

}
