/*
 * Shows tappable map markers whose items carry a LogLocation, and draws a translucent blue circle
 * under each one, sized to that location's accuracy in meters. The items live in a list that the
 * base overlay reads through size() and createItem(), so each change to the list is followed by
 * populate(). Tapping a marker opens the base class's balloon, and tapping that balloon passes the
 * item to the listener given at construction.
 */
package com.fourmob.geotasks.ui.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.fourmob.geotasks.bean.LogLocation;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Projection;

import java.util.ArrayList;

public class AccuracyItemOverlay extends BalloonItemizedOverlay<TaggedOverlayItem> {

	private ArrayList<TaggedOverlayItem> items = new ArrayList<TaggedOverlayItem>();
	private Context context;
	private OnItemTapListener listener;

	@Override
	protected TaggedOverlayItem createItem(int index) {
		return getTaggedItem(index);
	}

	public AccuracyItemOverlay(Drawable defaultMarker, MapView mapView, OnItemTapListener listener) {
		// boundCenter places the middle of the marker on the item's point, not its bottom.
		super(boundCenter(defaultMarker), mapView);
		this.context = mapView.getContext();
		this.listener = listener;
		populate();
	}

	public void addItem(TaggedOverlayItem item) {
		items.add(item);
		populate();
	}

	protected TaggedOverlayItem getTaggedItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	protected boolean onBalloonTap(int index, TaggedOverlayItem item) {
		listener.onItemTap(item);
		return true;
	}

	public void clearItems() {
		items.clear();
		populate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		// The circles are painted once a frame, in the pass without shadow.
		if (shadow) {
			return;
		}

		final Projection projection = mapView.getProjection();
		LogLocation lastLocation = null;

		for (TaggedOverlayItem item : items) {
			// Every item's data must be a LogLocation, or this cast fails.
			LogLocation currentLocation = ((LogLocation) item.getData());

			// Only a location equal to the one drawn just before is skipped; an equal location
			// further down the list gets its own circle.
			if (lastLocation != null && lastLocation.equals(currentLocation)) {
				continue;
			}

			// GeoPoint takes microdegrees, so a latitude of 48.137 becomes 48137000.
			final GeoPoint geoPoint = new GeoPoint(
				(int) (currentLocation.getLatitude() * 1E6),
				(int) (currentLocation.getLongitude() * 1E6)
			);

			Point point = new Point();
			projection.toPixels(geoPoint, point);

			final int radius = accuracyToPixels(currentLocation.getAccuracy(), mapView, currentLocation.getLatitude());

			Paint innerPaint = new Paint();
			innerPaint.setColor(Color.argb(50, 0, 0, 255));

			canvas.drawCircle(point.x, point.y, radius, innerPaint);

			lastLocation = currentLocation;
		}


	}

	public static int accuracyToPixels(final float meters, MapView mapView, double lat) {
		final double metersEquatorPixels = mapView.getProjection().metersToEquatorPixels(meters);
		final double lan = Math.toRadians(lat);
		// Mercator stretches distances by 1/cos(latitude): at 60° the cosine is 0.5, so 40 equator
		// pixels become 80, and the cast to int drops any fraction.
		final double best = 1d / Math.cos(lan);
		return (int) (metersEquatorPixels * best);

	}

	public interface OnItemTapListener {
		void onItemTap(TaggedOverlayItem item);
	}
}
