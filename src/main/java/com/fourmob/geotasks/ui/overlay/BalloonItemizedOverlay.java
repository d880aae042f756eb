package com.fourmob.geotasks.ui.overlay;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fourmob.geotasks.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

/**
 * An <code>ItemizedOverlay</code> for the <code>GoogleMaps</code> API that shows a balloon
 * with the title and snippet of the tapped <code>OverlayItem</code>.
 * Touching the balloon calls *#onBalloonTap*.
 *
 * *#setFocus* can be used to show the balloon for a chosen <code>OverlayItem</code>.
 *
 * The balloon view can be customized by overriding *#createBalloon*
 *
 * @param <Item> An <code>OverlayItem</code> with name and description information.
 *
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	private MapView mapView;
	private BalloonView<Item> balloon;
	private View balloonInnerLayout;
	private int balloonBottomPadding;
	/**
	 * Taken from the map view once, at construction. Used to animate the map to a tapped item.
	 */
	final MapController controller;

	/**
	 * The current focus of the displayed balloon layout
	 */
	private Item focus;

	/**
	 * The index of the {@code OverlayItem} in focus
	 */
	private int focusIndex;

	/**
	 * Create a new balloon {@code Overlay}.
	 * @param defaultMarker A <code>Drawable</code> to be the default <code>Marker</code> for the items.
	 * @param mapView The <code>MapView</code> this overlay is shown on.
	 */
	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mapView = mapView;
		this.balloonBottomPadding = 0;
		controller = mapView.getController();
	}

	/**
	 * Sets the bottom padding, in pixels, of balloons created afterwards.
	 */
	public void setBalloonBottomPadding(int balloonBottomPadding) {
		this.balloonBottomPadding = balloonBottomPadding;
	}

	public int getBalloonBottomPadding() {
		return balloonBottomPadding;
	}

	/**
	 * Callback for subclasses when the balloon of an {@code OverlayItem} in this {@code overlay} is pressed
	 */
	protected boolean onBalloonTap(int index, Item item) {
		return false;
	}

	/***
	 * Shows the balloon for the tapped item and centers the map on it.
	 *
	 * @param index The index of the {@code OverlayItem} touched.
	 * @return always {@code true}
	 */
	@Override
	protected final boolean onTap(int index) {
		// Keep track of the focused item
		focusIndex = index;

		// The focus is rebuilt through the subclass's createItem, so the index must be valid for
		// the current items.
		focus = createItem(index);
		// The focus must be assigned first, because showBalloon reads it to fill and position the
		// balloon.
		showBalloon();

		// Center the selected item
		controller.animateTo(focus.getPoint());

		// Returning true marks the tap as consumed.
		return true;
	}

	/***
	 * Hides the balloon view of this overlay
	 */
	protected void hideBalloon() {
		if (this.balloon != null)
			balloon.setVisibility(View.GONE);
	}

	/**
	 * Hide the balloons of the other balloon overlays
	 * @param mapOverlays List of {@code overlays}
	 */
	private void hideOtherBalloons(List<Overlay> mapOverlays) {
		// hide balloons
		for (Overlay other : mapOverlays) {
			// Only other balloon overlays are hidden, so at most one balloon across overlays is
			// visible after a tap.
			if (other instanceof BalloonItemizedOverlay<?> && other != this) {
				((BalloonItemizedOverlay<?>) other).hideBalloon();
			}
		}
	}

	/**
	 *
	 * @return An <code>OnTouchListener</code> that responds to touches on the balloon's layout
	 */
	private View.OnTouchListener createTouchListener() {
		return new View.OnTouchListener() {
			@Override public boolean onTouch(final View v, final MotionEvent event) {
				// The listener sits on the inner layout. The pressed background belongs to
				// balloon_main_layout, which is looked up from the parent.
				final View parent = (View) v.getParent();
				final Drawable background = parent.findViewById(R.id.balloon_main_layout).getBackground();

				boolean consumed = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// setState returns true only when the drawable changed, so a redraw is
					// requested only then.
					if (background.setState(new int[] { android.R.attr.state_pressed })) {
						background.invalidateSelf();
					}
					consumed = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// An empty state array clears the pressed look.
					if (background.setState(new int[] {})) {
						background.invalidateSelf();
					}
					// Reports the tap with the focus held at release time, not at press time.
					onBalloonTap(focusIndex, focus);
					consumed = true;
				}
				// Only down and up are consumed; every other action returns false.
				return consumed;
			}
		};
	}

	/**
	 * A custom view when clicking a marker can be shown on the map. You may override this to configure
	 * your {@code BalloonView}.
	 * @return The <code>BalloonView</code> configured in this class
	 */
	protected BalloonView<Item> createBalloon() {
		// Bottom padding is read here, so a later setBalloonBottomPadding does not affect a
		// balloon already created.
		return new BalloonView<Item>(getMapView().getContext(), getBalloonBottomPadding());
	}

	public Item getFocus() {
		return focus;
	}

	/**
	 * A null item hides the balloon; any other item shows it without moving the map. focusIndex is
	 * left unchanged, so a later balloon tap reports the index from the last onTap.
	 */
	public void setFocus(final Item item) {
		focus = item;
		if (focus == null) {
			hideBalloon();
		} else {
			showBalloon();
		}
	}

	protected MapView getMapView() {
		return mapView;
	}

	/**
	 * Displays the balloon view for the current focus item.
	 * @return {@code true} if the balloon view already existed and was reused
	 */
	private boolean showBalloon() {
		boolean isRecycled;
		// Inflate balloon view
		if (balloon == null) {
			// Created once per overlay and reused for every later focus.
			balloon = createBalloon();
			balloonInnerLayout = balloon.findViewById(R.id.balloon_inner_layout);
			balloonInnerLayout.setOnTouchListener(createTouchListener());
			isRecycled = false;
		} else {
			isRecycled = true;
		}
		// Hidden while its data and position are updated, then made visible again below.
		balloon.setVisibility(View.GONE);

		final List<Overlay> mapOverlays = mapView.getOverlays();
		// With a single overlay there is no other balloon to hide.
		if (mapOverlays.size() > 1) {
			hideOtherBalloons(mapOverlays);
		}

		if (focus != null) {
			balloon.setData(focus);
		}

		final GeoPoint point = focus.getPoint();
		final MapView.LayoutParams params = new MapView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, point,
				MapView.LayoutParams.BOTTOM_CENTER);
		// MODE_MAP ties the balloon to the geo point, bottom center on it, so it moves with the
		// map.
		params.mode = MapView.LayoutParams.MODE_MAP;

		balloon.setVisibility(View.VISIBLE);

		// A reused balloon is already a child of the map view, so only its layout params change;
		// adding a view that has a parent throws.
		if (isRecycled) {
			balloon.setLayoutParams(params);
		} else {
			mapView.addView(balloon, params);
		}

		return isRecycled;
	}
}
