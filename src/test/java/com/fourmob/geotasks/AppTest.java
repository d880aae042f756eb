/*
 * Shared Robolectric base for the app's tests. Before each test, AsyncTask work runs inline on the
 * submitting thread and the geocoder answer list is emptied. After each test, every activity
 * started through start is destroyed and OpenHelperManager's helper is cleared, so the next test
 * opens the database anew. The helpers build tasks and locations, save tasks through TaskActions,
 * and read back what the platform shadows recorded: last known fixes, the reminder notification
 * and the next alarm.
 */
package com.fourmob.geotasks;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.fourmob.geotasks.bean.Task;
import com.fourmob.geotasks.database.TaskDatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Base of the app's tests: a fresh database and event bus subscribers for each test, background
 * tasks run at once, and the Geocoder answers with {@link Places#answers}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.Places.class)
public abstract class AppTest {
	protected final Application context = RuntimeEnvironment.getApplication();
	/**
	 * Controllers of the activities launched by start, kept so destroyActivities can tear each one
	 * down.
	 */
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	@Implements(Geocoder.class)
	public static class Places {
		/**
		 * Static, so every Geocoder in a test shares it; runBackgroundTasksAtOnce empties it
		 * before each test.
		 */
		public static List<Address> answers = new ArrayList<Address>();

		@Implementation
		protected void getFromLocation(double latitude, double longitude, int max, Geocoder.GeocodeListener listener) {
			listener.onGeocode(answers);
		}

		@Implementation
		protected void getFromLocationName(String name, int max, double a, double b, double c, double d,
				Geocoder.GeocodeListener listener) {
			listener.onGeocode(answers);
		}
	}

	@Before
	public void runBackgroundTasksAtOnce() {
		// Runnable::run executes each background body directly, so the work finishes before the
		// submitting call returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Places.answers.clear();
	}

	@After
	public void destroyActivities() {
		for (ActivityController<?> controller : started) {
			// Skips activities the test has already destroyed itself.
			if (!controller.get().isDestroyed()) {
				controller.destroy();
			}
		}
		// Clears the helper OpenHelperManager keeps statically, so the next getHelper creates a
		// new one for the next test's application.
		OpenHelperManager.setHelper(null);
	}

	protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
		// setup runs create, start, post-create, resume and visible; idle then drains main-looper
		// work those steps queued.
		ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
		started.add(controller);
		idle();
		return controller.get();
	}

	protected static void idle() {
		// Runs every task already due on the paused main looper without moving its clock.
		shadowOf(getMainLooper()).idle();
	}

	protected RuntimeExceptionDao<Task, Integer> tasks() {
		// Reads go straight to the DAO, so tests see exactly what was stored.
		return OpenHelperManager.getHelper(context, TaskDatabaseHelper.class).getTaskDao();
	}

	protected Task task(String name, String address, double latitude, double longitude) {
		Task task = new Task();
		task.setName(name);
		task.setAddress(address);
		task.setLatitude(latitude);
		task.setLongitude(longitude);
		return task;
	}

	/**
	 * Returns the same object, which tests then use to read the stored row by its id.
	 */
	protected Task save(Task task) {
		TaskActions.saveTask(task, context);
		return task;
	}

	protected static Date inMinutes(long minutes) {
		// Minutes are scaled by 60000 ms; a negative count gives a past time, for example -30 is
		// half an hour ago.
		return new Date(System.currentTimeMillis() + minutes * 60000);
	}

	protected static Location location(double latitude, double longitude, float accuracy) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(accuracy);
		// Stamped with the current time, so the fix passes a minimum-time filter set to any
		// earlier moment.
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/** The platform's last known fix of a provider. */
	protected void fix(String provider, Location location) {
		// Sets what getLastKnownLocation returns for that provider.
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(provider, location);
	}

	/** The reminder notification, or null. */
	protected Notification notification() {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only a notification posted under the task notification id is found.
		return shadowOf(nm).getNotification(GeoTasksConstants.TASKS_NOTIFICATION_ID);
	}

	protected static String title(Notification notification) {
		// Throws NullPointerException when the notification has no title extra.
		return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
	}

	protected ShadowAlarmManager.ScheduledAlarm nextAlarm() {
		// Gives null when no alarm is scheduled.
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
	}

	protected static Address address(String line, double latitude, double longitude) {
		Address address = new Address(Locale.US);
		address.setAddressLine(0, line);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		return address;
	}
}
