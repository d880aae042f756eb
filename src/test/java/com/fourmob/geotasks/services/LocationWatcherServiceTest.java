/*
 * Feeds LocationWatcherService one location fix and checks which saved tasks it flags and reminds.
 * handle() creates the service through Robolectric and calls onHandleIntent directly with the fix
 * under LocationManager.KEY_LOCATION_CHANGED, so all effects are done when it returns. reload()
 * rereads a task so assertions see the service's database writes rather than the test's own copy.
 */
package com.fourmob.geotasks.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.fourmob.geotasks.AppTest;
import com.fourmob.geotasks.R;
import com.fourmob.geotasks.bean.Task;
import com.fourmob.geotasks.database.TaskDatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LocationWatcherServiceTest extends AppTest {

	private void handle(Location fix) {
		Intent intent = new Intent(context, LocationWatcherService.class).putExtra(LocationManager.KEY_LOCATION_CHANGED, fix);
		Robolectric.buildService(LocationWatcherService.class, intent).create().get().onHandleIntent(intent);
	}

	private Task reload(Task task) {
		return tasks().queryForId(task.getId());
	}

	@Test
	public void tasksInRangeAreRemindedTogetherAndTheFixIsLoggedAndStored() {
		// The two tasks lie 0.0002 degrees of latitude apart, roughly 22 m, so one fix at Bread's
		// place reaches both.
		Task bread = save(task("Bread", "Bakery", 48.8566, 2.3522));
		Task milk = save(task("Milk", "Shop", 48.8568, 2.3522));
		handle(location(48.8566, 2.3522, 20));

		assertEquals(Task.StateFlag.IN_REMINDER, reload(bread).getStateFlag());
		assertEquals(Task.LocationFlag.IN_CONFIRMED, reload(milk).getLocationFlag());
		// Both tasks share one notification whose title is the count, 2, followed by the
		// X_TASKS_TO_DO string.
		assertEquals("2" + context.getString(R.string.X_TASKS_TO_DO), title(notification()));
		assertEquals(1, OpenHelperManager.getHelper(context, TaskDatabaseHelper.class).getLogLocationDao().countOf());
		// The fix's latitude is stored as the string form of the double under the key lastlast.
		assertEquals("48.8566", context.getSharedPreferences("GeoTasksPrefs", Context.MODE_PRIVATE).getString("lastlast", null));
	}

	@Test
	public void leavingAConfirmedPlaceRemindsWhileIgnoredDoneUnplacedAndLaterTasksAreLeftAlone() {
		Task left = task("Left", "Home", 48.80, 2.30);
		left.setLocationFlag(Task.LocationFlag.IN_CONFIRMED);
		save(left);
		Task ignored = task("Ignored", "Home", 48.80, 2.30);
		ignored.setStateFlag(Task.StateFlag.IGNORED);
		save(ignored);
		Task done = task("Done", "Here", 48.9, 2.4);
		done.setDone(true);
		save(done);
		Task unplaced = save(task("Unplaced", null, 0, 0));
		Task later = task("Later", "Here", 48.9, 2.4);
		later.setDueDate(inMinutes(24 * 60));
		save(later);

		// The fix is away from Home, where Left was confirmed, so Left is treated as left behind:
		// it is reminded and its location flag turns to OUT_CONFIRMED.
		handle(location(48.9, 2.4, 20));

		assertEquals(Task.StateFlag.IN_REMINDER, reload(left).getStateFlag());
		assertEquals(Task.LocationFlag.OUT_CONFIRMED, reload(left).getLocationFlag());
		assertEquals(context.getString(R.string.TODO) + " : Left", title(notification()));
		// The ignored task, also at Home, ends with no state flag and is not in the notification,
		// whose title names Left alone.
		assertNull(reload(ignored).getStateFlag());
		// Done and Later sit exactly at the fix, yet a done task, a task due a day later and a
		// task without a place get neither flag.
		for (Task untouched : new Task[] {done, unplaced, later}) {
			assertNull(reload(untouched).getStateFlag());
			assertNull(reload(untouched).getLocationFlag());
		}
	}
}
