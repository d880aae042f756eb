/*
 * A map view that takes every touch away from the map, so the user cannot pan or zoom it.
 */
package com.fourmob.geotasks.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

public class StaticMapView extends MapView {

	public StaticMapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public StaticMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StaticMapView(Context context, GoogleMapOptions options) {
		super(context, options);
	}

	public StaticMapView(Context context) {
		super(context);
	}

	/**
	 * Every touch is taken from the map's own views and handed to onTouchEvent.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Not consuming the touch leaves the gesture to the parent views, so the map itself never
		// reacts.
		return false;
	}
}
