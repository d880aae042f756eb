/*
 * Opens the task map and the log map and checks what they place on a MapView. It also rasterizes a
 * PinDrawable. open() starts an activity and returns its map. tap() projects coordinates to pixels
 * with the map's own projection and sends a down and an up there. balloon() reads a text field of
 * the map's first child, where the tapped item's balloon appears.
 */
package com.fourmob.geotasks.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fourmob.geotasks.AppTest;
import com.fourmob.geotasks.R;
import com.fourmob.geotasks.bean.LogLocation;
import com.fourmob.geotasks.bean.Task;
import com.fourmob.geotasks.database.TaskDatabaseHelper;
import com.fourmob.geotasks.ui.overlay.AccuracyItemOverlay;
import com.fourmob.geotasks.ui.overlay.BalloonItemizedOverlay;
import com.fourmob.geotasks.ui.widget.PinDrawable;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class MapScreensTest extends AppTest {

	private MapView open(Class<? extends Activity> screen) {
		return (MapView) start(screen, new Intent(context, screen)).findViewById(R.id.mapView);
	}

	private static void tap(MapView map, double latitude, double longitude) {
		// GeoPoint takes microdegrees, so 48.83 becomes 48830000; the int cast drops any finer
		// fraction.
		Point point = map.getProjection().toPixels(new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6)), new Point());
		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point.x, point.y, 0));
	}

	private static String balloon(MapView map, int id) {
		View balloon = map.getChildAt(0);
		return ((TextView) balloon.findViewById(id)).getText().toString();
	}

	@Test
	public void theTasksMapCentresOnMyLocationPinsOpenTasksAndShowsABalloonOnTap() {
		fix("gps", location(48.84, 2.34, 20));
		save(task("Bread", "Bakery", 48.85, 2.35));
		save(task("Milk", "Shop", 48.83, 2.33));
		Task done = task("Old", "Market", 48.86, 2.36);
		done.setDone(true);
		save(done);

		MapView map = open(TasksLocationMapActivity.class);
		// Centring is checked in pixels: the fix at 48.84, 2.34, written as microdegrees, must
		// project to the exact middle of the map.
		Point centre = map.getProjection().toPixels(new GeoPoint(48840000, 2340000), new Point());
		assertEquals(new Point(map.getWidth() / 2, map.getHeight() / 2), centre);
		// Overlay 1 holds the task pins; the done task is left out, leaving Bread and Milk.
		assertEquals(2, ((BalloonItemizedOverlay<?>) map.getOverlays().get(1)).size());

		tap(map, 48.83, 2.33);
		assertEquals("Milk", balloon(map, R.id.balloon_item_title));
		assertEquals("Shop", balloon(map, R.id.balloon_item_snippet));
	}

	@Test
	public void theLogMapShowsEachLoggedLocation() {
		LogLocation first = new LogLocation(location(48.85, 2.35, 30));
		LogLocation second = new LogLocation(location(48.851, 2.351, 10));
		TaskDatabaseHelper helper = OpenHelperManager.getHelper(context, TaskDatabaseHelper.class);
		helper.getLogLocationDao().create(first);
		helper.getLogLocationDao().create(second);

		MapView map = open(LogLocationMapActivity.class);
		// On the log map, overlay 0 holds one item per stored LogLocation.
		assertEquals(2, ((BalloonItemizedOverlay<?>) map.getOverlays().get(0)).size());
		tap(map, 48.851, 2.351);
		// A logged point's snippet is the text of its LogLocation's toString.
		assertEquals(second.toString(), balloon(map, R.id.balloon_item_snippet));

		AccuracyItemOverlay overlay = (AccuracyItemOverlay) map.getOverlays().get(0);
		// After clearItems a tap where the first point stood must not bring any item back or fail
		// on the empty overlay.
		overlay.clearItems();
		tap(map, 48.85, 2.35);
		assertEquals(0, overlay.size());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPinTintedByColourListsDrawsTheirColours() {
		PinDrawable pin = new PinDrawable(context.getResources(), ColorStateList.valueOf(Color.RED), ColorStateList.valueOf(Color.BLUE));
		Bitmap drawn = Bitmap.createBitmap(pin.getIntrinsicWidth(), pin.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		pin.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
		pin.draw(new Canvas(drawn));
		assertEquals(Color.RED, drawn.getPixel(drawn.getWidth() / 2, 4));
		assertEquals(Color.BLUE, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
	}
}
