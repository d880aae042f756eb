/*
 * Builds the balloon shown over a map item: a frame holding an inflated layout with a title, a
 * snippet and a close image. setData fills the balloon for an item and shows it again. The close
 * image hides only the inner container, so the balloon stays attached to the map and the next
 * setData makes it visible again.
 */
package com.fourmob.geotasks.ui.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fourmob.geotasks.R;
import com.google.android.maps.OverlayItem;

/***
 * A {@link FrameLayout} that contains a balloon view from a {@code OverlayItem}. It
 * shows the title and the snippet of the item
 */
public class BalloonView<Item extends OverlayItem> extends FrameLayout {

	private TextView titleView;
	private TextView snippetView;
	private LinearLayout container;

	public BalloonView(final Context context, final int bottomPadding) {
		super(context);
		// 10 pixels of padding left and right; the bottom padding comes from the caller.
		setPadding(10, 0, 10, bottomPadding);

		// Create a new layout to contain everything
		container = new LinearLayout(context);
		container.setVisibility(VISIBLE);

		// Inflate the layout for this balloon
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With container as the root, the layout is attached to it and container is returned, so
		// the lookups below search the inflated views.
		final View balloonLayout = inflater.inflate(R.layout.balloon_overlay, container);
		titleView = (TextView) balloonLayout.findViewById(R.id.balloon_item_title);
		snippetView = (TextView) balloonLayout.findViewById(R.id.balloon_item_snippet);

		final ImageView closeButton = (ImageView) balloonLayout.findViewById(R.id.close_img_button);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(final View v) {
				container.setVisibility(View.GONE);
			}
		});

		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.NO_GRAVITY;
		addView(container, params);
	}

	public void setData(final Item overlayItem) {
		container.setVisibility(View.VISIBLE);
		// A null title or snippet hides its view instead of showing an empty line.
		if (overlayItem.getTitle() != null) {
			titleView.setVisibility(VISIBLE);
			titleView.setText(overlayItem.getTitle());
		} else {
			titleView.setVisibility(GONE);
		}
		if (overlayItem.getSnippet() != null) {
			snippetView.setVisibility(VISIBLE);
			snippetView.setText(overlayItem.getSnippet());
		} else {
			snippetView.setVisibility(GONE);
		}
	}
}
