/*
 * Tests SetLocationActivity, which picks a place for a task and returns it to the caller. A place
 * can come from a map tap, a search or a list of earlier addresses. Places.answers is filled
 * beforehand with the addresses the tests expect lookups to return, used in order. tapMap touches
 * a fixed point and drains the looper. set() presses Set, checks the screen finishes and returns
 * the result intent only for RESULT_OK. address() reads the label showing the chosen place.
 */
package com.fourmob.geotasks.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.SearchView;
import android.widget.TextView;

import com.fourmob.geotasks.AppTest;
import com.fourmob.geotasks.R;
import com.fourmob.geotasks.bean.Task;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SetLocationActivityTest extends AppTest {

	private SetLocationActivity setLocation() {
		return start(SetLocationActivity.class, new Intent(context, SetLocationActivity.class)
				.putExtra(SetLocationActivity.EXTRA_TASK, task("Bread", null, 0, 0)));
	}

	private static void tapMap(Activity activity) {
		View map = activity.findViewById(R.id.mapView);
		long now = SystemClock.uptimeMillis();
		// 40, 30 is simply a pixel inside the map; the tests only need a marker to be dropped, not
		// where.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 30, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 40, 30, 0));
		idle();
	}

	/** Presses Set and returns the result intent, or null when cancelled. */
	private static Intent set(Activity activity) {
		activity.findViewById(R.id.btnSetLocation).performClick();
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getResultCode() == Activity.RESULT_OK ? shadowOf(activity).getResultIntent() : null;
	}

	private static String address(Activity activity) {
		return ((TextView) activity.findViewById(R.id.txtViewAddr)).getText().toString();
	}

	@Test
	public void aTapOnTheMapIsReverseGeocodedAndSet() {
		Places.answers.add(address("5 Rue Haute", 48.85, 2.35));
		SetLocationActivity activity = setLocation();
		// Set starts disabled while no place has been chosen.
		assertTrue(!activity.findViewById(R.id.btnSetLocation).isEnabled());

		tapMap(activity);
		assertEquals("5 Rue Haute", address(activity));
		Intent result = set(activity);
		assertEquals("5 Rue Haute", result.getStringExtra(SetLocationActivity.EXTRA_ADDRESS));
		assertTrue(result.getParcelableExtra(SetLocationActivity.EXTRA_LOCATION) instanceof Location);
	}

	@Test
	public void aPlaceWithoutAnAddressIsSetByItsCoordinates() {
		SetLocationActivity activity = setLocation();
		tapMap(activity);
		// With no queued address the tap raises the UNKNOWN_LOCATION toast.
		assertEquals(context.getString(R.string.UNKNOWN_LOCATION), ShadowToast.getTextOfLatestToast());
		Location location = set(activity).getParcelableExtra(SetLocationActivity.EXTRA_LOCATION);
		// The label then falls back to the coordinates in parentheses, comma separated with no
		// space.
		assertEquals("(" + location.getLatitude() + "," + location.getLongitude() + ")", address(activity));
	}

	@Test
	public void noMarkerReturnsCancelled() {
		// Set without a marker still finishes the screen but not with RESULT_OK, so set() returns
		// null.
		assertEquals(null, set(setLocation()));
	}

	@Test
	public void searchListsSuggestionsAndChoosingOneMovesTheMarker() {
		Places.answers.add(address("Bakery North", 48.9, 2.3));
		Places.answers.add(address("Bakery South", 48.8, 2.3));
		SetLocationActivity activity = setLocation();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		SearchView search = (SearchView) menu.findItem(R.id.menu_search).getActionView();

		// Search runs as an AsyncTask. Its executor is replaced by a list so the work can be held
		// back, proving suggestions stay empty until the background task runs and its result is
		// posted through the looper.
		List<Runnable> background = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		search.setQuery("Bakery", true);
		idle();
		assertEquals(0, search.getSuggestionsAdapter().getCount());
		background.get(0).run();
		idle();
		assertEquals(2, search.getSuggestionsAdapter().getCount());
		// The query field is the platform's search_src_text view inside the SearchView, found by
		// resource name.
		AutoCompleteTextView field = (AutoCompleteTextView) search.findViewById(
				context.getResources().getIdentifier("android:id/search_src_text", null, null));
		// Position 1 chooses the second answer, Bakery South, so its address and latitude 48.8
		// must come back in the result.
		field.getOnItemClickListener().onItemClick(null, null, 1, 0);

		Intent result = set(activity);
		assertEquals("Bakery South", result.getStringExtra(SetLocationActivity.EXTRA_ADDRESS));
		assertEquals(48.8, ((Location) result.getParcelableExtra(SetLocationActivity.EXTRA_LOCATION)).getLatitude(), 1e-9);
	}

	@Test
	public void previousPlacesListTheDistinctAddressesOfStoredTasks() {
		// Two tasks share Market and one has no address, so the history lists two distinct places;
		// item 1 is expected to be Station.
		save(task("One", "Market", 48.1, 2.1));
		save(task("Two", "Market", 48.1, 2.1));
		save(task("Three", "Station", 48.2, 2.2));
		save(task("Four", null, 0, 0));
		SetLocationActivity activity = setLocation();

		shadowOf(activity).clickMenuItem(R.id.menu_history);
		AlertDialog places = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, places.getListView().getAdapter().getCount());
		shadowOf(places).clickOnItem(1);
		idle();

		Intent result = set(activity);
		assertEquals("Station", result.getStringExtra(SetLocationActivity.EXTRA_ADDRESS));
		assertEquals(48.2, ((Location) result.getParcelableExtra(SetLocationActivity.EXTRA_LOCATION)).getLatitude(), 1e-9);
	}
}
