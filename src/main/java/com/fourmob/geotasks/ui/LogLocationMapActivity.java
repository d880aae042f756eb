/*
 * Shows every logged location as a pin on a map. All LogLocation rows are loaded through the
 * database helper, and each becomes a TaggedOverlayItem in one AccuracyItemOverlay. The overlay
 * draws a PinDrawable tinted with map_pin_color and is then added to the map. When at least one
 * row exists, the map centres on the last row returned at zoom 18. Taps on items are received but
 * ignored.
 */
package com.fourmob.geotasks.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockMapActivity;
import com.fourmob.geotasks.R;
import com.fourmob.geotasks.bean.LogLocation;
import com.fourmob.geotasks.database.TaskDatabaseHelper;
import com.fourmob.geotasks.ui.overlay.AccuracyItemOverlay;
import com.fourmob.geotasks.ui.overlay.TaggedOverlayItem;
import com.fourmob.geotasks.ui.widget.PinDrawable;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.List;

public class LogLocationMapActivity extends SherlockMapActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_view);

		MapView mapView = (MapView) findViewById(R.id.mapView);

        AccuracyItemOverlay.OnItemTapListener listener = new AccuracyItemOverlay.OnItemTapListener() {

            @Override
            public void onItemTap(TaggedOverlayItem item) {
            }
        };

        Drawable pin = new PinDrawable(getResources(), getResources().getColor(R.color.map_pin_color));
        // A Drawable starts with empty bounds, so the pin is given its intrinsic size before the
        // overlay uses it.
        pin.setBounds(0, 0, pin.getIntrinsicWidth(), pin.getIntrinsicHeight());
        AccuracyItemOverlay accuracyPlacesOverlay = new AccuracyItemOverlay(pin, mapView, listener);

        List<LogLocation> locations = OpenHelperManager.getHelper(this, TaskDatabaseHelper.class).getLogLocationDao().queryForAll();
        // This guards the centring below, which reads the last element.
        if(locations.size() > 0){
	        for(LogLocation loc : locations){
				// GeoPoint takes integer microdegrees; for example, latitude 12.5 becomes
				// (int)(12.5 * 1e6) = 12500000, with any fraction truncated toward zero.
				accuracyPlacesOverlay.addItem(new TaggedOverlayItem(
	                    new GeoPoint((int) (loc.getLatitude() * 1e6), (int) (loc.getLongitude() * 1e6)),
	                    "", loc.toString(), loc));
	        }
	        LogLocation lastLoc = locations.get(locations.size()-1);
	        mapView.getController().animateTo(new GeoPoint((int) (lastLoc.getLatitude() * 1e6), (int) (lastLoc.getLongitude() * 1e6)));
			mapView.getController().setZoom(18);
        }

        // The overlay is added even when no rows were loaded.
        mapView.getOverlays().add(accuracyPlacesOverlay);

        // Releases the helper obtained for the query; rows already loaded stay in the overlay.
        OpenHelperManager.releaseHelper();
	}


	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

}
