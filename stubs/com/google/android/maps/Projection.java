// Stand-in for the Google Maps v1 Projection: an equirectangular projection around the map's centre, with
// 256 pixels for the whole world at zoom 0, doubling at each zoom level.
package com.google.android.maps;

import android.graphics.Point;

public class Projection {
	private static final double EQUATOR_METERS = 40075016.686;

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double worldPixels() {
		return 256.0 * Math.pow(2, mapView.zoom);
	}

	public Point toPixels(GeoPoint point, Point out) {
		double scale = worldPixels() / 360e6;
		// A null out throws here, while the real projection allocates a new Point.
		out.x = (int) Math.round(mapView.getWidth() / 2.0 + (point.getLongitudeE6() - mapView.center.getLongitudeE6()) * scale);
		out.y = (int) Math.round(mapView.getHeight() / 2.0 - (point.getLatitudeE6() - mapView.center.getLatitudeE6()) * scale);
		return out;
	}

	public float metersToEquatorPixels(float meters) {
		return (float) (meters / EQUATOR_METERS * worldPixels());
	}
}
