// Stand-in for the Google Maps v2 Marker: one of the markers a map view draws.
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.List;

public class Marker {
	private final LatLng position;
	public final BitmapDescriptor icon;
	private final List<Marker> markers;
	private final View mapView;

	/** A marker from the options, added to the markers the map view draws. */
	public Marker(MarkerOptions options, List<Marker> markers, View mapView) {
		this.position = options.position;
		this.icon = options.icon;
		this.markers = markers;
		this.mapView = mapView;
		markers.add(this);
		mapView.invalidate();
	}

	public LatLng getPosition() {
		return position;
	}

	public void remove() {
		markers.remove(this);
		mapView.invalidate();
	}
}
