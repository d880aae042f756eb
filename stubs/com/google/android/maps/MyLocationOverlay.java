// Stand-in for the Google Maps v1 MyLocationOverlay: its fix is the platform LocationManager's newest
// last-known location, taken when it is enabled.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;

public class MyLocationOverlay extends Overlay {
	private final LocationManager locationManager;
	private Location fix;
	private Runnable firstFix;

	public MyLocationOverlay(Context context, MapView mapView) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * This takes one snapshot of the last-known fixes, listens for no updates and returns nothing.
	 * The real overlay subscribes to the providers and returns whether any was enabled.
	 */
	public void enableMyLocation() {
		fix = null;
		for (String provider : locationManager.getAllProviders()) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null && (fix == null || location.getTime() > fix.getTime())) {
				fix = location;
			}
		}
		if (fix != null && firstFix != null) {
			Runnable runnable = firstFix;
			firstFix = null;
			runnable.run();
		}
	}

	public void disableMyLocation() {
		fix = null;
	}

	/** Runs at once when there is a fix, else on the first one. */
	public void runOnFirstFix(Runnable runnable) {
		if (fix != null) {
			runnable.run();
		} else {
			firstFix = runnable;
		}
	}

	public GeoPoint getMyLocation() {
		return fix == null ? null : new GeoPoint((int) (fix.getLatitude() * 1e6), (int) (fix.getLongitude() * 1e6));
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (fix != null) {
			drawMyLocation(canvas, mapView, fix, getMyLocation(), fix.getTime());
		}
	}

	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
		Point point = mapView.getProjection().toPixels(myLocation, new Point());
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLUE);
		canvas.drawCircle(point.x, point.y, 8, paint);
	}
}
