// Stand-in for the Google Maps v2 GoogleMap (a renderer and Google's service): holds the markers, the camera
// and the listeners; the my-location fix is the platform LocationManager's newest last-known location.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	private final MapView mapView;
	final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	LatLng target = new LatLng(0, 0);
	float zoom = 2;
	private boolean myLocationEnabled;
	OnMapClickListener onMapClickListener;
	private OnMyLocationChangeListener onMyLocationChangeListener;

	GoogleMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Marker addMarker(MarkerOptions options) {
		return new Marker(options, markers, mapView);
	}

	public void animateCamera(CameraUpdate update) {
		// The camera moves at once, where Google's map animates the move over time.
		target = update.target;
		if (update.zoom != null) {
			zoom = update.zoom;
		}
		mapView.invalidate();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	/** Null while my location is off or no provider has a fix. */
	public Location getMyLocation() {
		if (!myLocationEnabled) {
			return null;
		}
		LocationManager locationManager = (LocationManager) mapView.getContext().getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		for (String provider : locationManager.getAllProviders()) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null && (newest == null || location.getTime() > newest.getTime())) {
				newest = location;
			}
		}
		return newest;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		onMyLocationChangeListener = listener;
	}

	/** The map view calls this on resume: a fix it finds then is a change of my location. */
	void checkMyLocation() {
		Location location = getMyLocation();
		if (location != null && onMyLocationChangeListener != null) {
			onMyLocationChangeListener.onMyLocationChange(location);
		}
	}

	/** The degrees of longitude, or latitude, per pixel at the current zoom: 256 pixels hold the world at zoom 0. */
	double degreesPerPixel() {
		// This stub uses the same scale for latitude, so north–south distances are not stretched
		// as in the Mercator projection of Google's map. At zoom 2, for example, the scale is 360
		// / 1024, about 0.35 degrees per pixel on both axes.
		return 360.0 / (256.0 * Math.pow(2, zoom));
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}
}
