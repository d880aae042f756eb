// Stand-in for the Google Maps v2 MapView (a renderer and Google's service): a FrameLayout that draws the
// map's markers over a plain background, in an equirectangular projection around the camera target; a tap
// gives the map-click listener the LatLng under it.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
	private final GoogleMap map = new GoogleMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		this(context, (AttributeSet) null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(232, 228, 216));
	}

	public MapView(Context context, GoogleMapOptions options) {
		this(context);
	}

	public GoogleMap getMap() {
		return map;
	}

	/**
	 * This and the other lifecycle methods below are empty in this stub, while the real MapView
	 * does its work in the calls forwarded to them.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
		map.checkMyLocation();
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		double scale = map.degreesPerPixel();
		for (Marker marker : map.markers) {
			paint.setColor(marker.icon.color);
			float x = (float) (getWidth() / 2.0 + (marker.getPosition().longitude - map.target.longitude) / scale);
			float y = (float) (getHeight() / 2.0 - (marker.getPosition().latitude - map.target.latitude) / scale);
			canvas.drawCircle(x, y, 12, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any finger lift counts as a map click here, even at the end of a drag, and the view has
		// no panning or zooming. A lift at the view's centre gives exactly the camera target.
		if (event.getAction() == MotionEvent.ACTION_UP && map.onMapClickListener != null) {
			double scale = map.degreesPerPixel();
			map.onMapClickListener.onMapClick(new LatLng(
					map.target.latitude - (event.getY() - getHeight() / 2.0) * scale,
					map.target.longitude + (event.getX() - getWidth() / 2.0) * scale));
		}
		return true;
	}
}
