package com.fourmob.geotasks.ui;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockMapActivity;
import com.fourmob.geotasks.R;
import com.fourmob.geotasks.bean.Task;
import com.fourmob.geotasks.database.TaskDatabaseHelper;
import com.fourmob.geotasks.ui.overlay.AccuracyItemOverlay;
import com.fourmob.geotasks.ui.overlay.BalloonItemizedOverlay;
import com.fourmob.geotasks.ui.overlay.TaggedOverlayItem;
import com.fourmob.geotasks.ui.widget.PinDrawable;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Map showing the current location and the pins of pending tasks.
 *
 */

public class TasksLocationMapActivity extends SherlockMapActivity {

    private MapView mapView;
    private MyLocationOverlay myLocationOverlay;

    /**
     * No route is displayed by this MapActivity
     */
    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    /**
     * Initialize all the views.
     */
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.map_view);

        // Add the MyLocationOverlay to the MapView.
        mapView = (MapView) findViewById(R.id.mapView);
        myLocationOverlay = new MyLocationOverlay(this, mapView);
        // Centres the map at zoom 16 once the first location fix arrives.
        myLocationOverlay.runOnFirstFix(new Runnable() {
            public void run() {
                mapView.getController().animateTo(myLocationOverlay.getMyLocation());
                mapView.getController().setZoom(16);
            }
        });
        mapView.getOverlays().add(myLocationOverlay);

        // Add task location pins
        AccuracyItemOverlay.OnItemTapListener onBalloonTapListener = new AccuracyItemOverlay.OnItemTapListener() {
            @Override
            public void onItemTap(TaggedOverlayItem item) {
            }
        };
        Drawable pin = new PinDrawable(getResources(), getResources().getColor(R.color.map_pin_color));
        // Bounds must be set before boundCenter, which shifts them so the pin is centred on its
        // point.
        pin.setBounds(0, 0, pin.getIntrinsicWidth(), pin.getIntrinsicHeight());
        TaskItemizedOverlay itemOverlay = new TaskItemizedOverlay(pin, mapView, onBalloonTapListener);

        // Get tasks from database
        final TaskDatabaseHelper databaseHelper = OpenHelperManager.getHelper(this, TaskDatabaseHelper.class);
        // Only tasks that are not done get a pin.
        List<Task> tasks = databaseHelper.getTaskDao().queryForEq("isDone", false);
        if (tasks.size() > 0) {
            for (Task task : tasks) {
                // GeoPoint takes microdegrees: latitude 48.8566 becomes 48856600. The cast
                // truncates toward zero.
                GeoPoint p = new GeoPoint((int) (task.getLatitude() * 1E6), (int) (task.getLongitude() * 1E6));
                itemOverlay.addItem(new TaggedOverlayItem(p, task.getName(), task.getAddress(), task));
            }
        }

        mapView.getOverlays().add(itemOverlay);
        // The helper is released right after the query, balancing getHelper above.
        OpenHelperManager.releaseHelper();
    }

    /**
     * We need to stop getting location update when the activity does
     * not focus.
     */
    protected void onPause() {
        super.onPause();
        myLocationOverlay.disableMyLocation();
    }

    /**
     * We need to resume getting location update when the activity gets
     * focus.
     */
    protected void onResume() {
        super.onResume();
        myLocationOverlay.enableMyLocation();
    }

    /**
     * For showing the map pins
     */
    class TaskItemizedOverlay extends BalloonItemizedOverlay<TaggedOverlayItem> {

        private ArrayList<TaggedOverlayItem> items = new ArrayList<TaggedOverlayItem>();
        private AccuracyItemOverlay.OnItemTapListener listener;

        @Override
        protected TaggedOverlayItem createItem(int i) {
            return itemAt(i);
        }
        public TaskItemizedOverlay(Drawable defaultMarker, MapView mapView, AccuracyItemOverlay.OnItemTapListener listener) {
            // boundCenter centres the marker on the item's point rather than anchoring it at a
            // corner.
            super(boundCenter(defaultMarker), mapView);
            this.listener = listener;
            // Called with an empty list so the overlay is in a valid state before any item is
            // added.
            populate();
        }

        public void addItem(TaggedOverlayItem overlayItem) {
            items.add(overlayItem);
            populate();
        }

        protected TaggedOverlayItem itemAt(int i) {
            return items.get(i);
        }

        public int size() {
            return items.size();
        }

        @Override
        protected boolean onBalloonTap(int index, TaggedOverlayItem item) {
            listener.onItemTap(item);
            return true;
        }

        public void clear() {
            items.clear();
            populate();
        }

        @Override
        public void draw(Canvas canvas, MapView mapView, boolean shadow) {
            super.draw(canvas, mapView, shadow);
        }
    }
}
