/*
 * A map item with a title and snippet that also carries any object, such as the LogLocation that
 * AccuracyItemOverlay reads back.
 */
package com.fourmob.geotasks.ui.overlay;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public class TaggedOverlayItem extends OverlayItem {

	private Object data;

	public TaggedOverlayItem(GeoPoint point, String title, String snippet, Object data) {
		super(point, title, snippet);
		this.data = data;
	}

	public Object getData() {
		return data;
	}
	
}
