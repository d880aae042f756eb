/*
 * Handles location fixes delivered as intents on the IntentService worker thread. Each fix is
 * saved to preferences as the last known coordinates and logged in the database. Every task not
 * yet done is then checked against the fix, and its state and location flags are updated. A
 * reminder is shown when at least one task newly enters or leaves its zone.
 */
package com.fourmob.geotasks.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.fourmob.geotasks.bean.LogLocation;
import com.fourmob.geotasks.database.TaskDatabaseHelper;
import com.fourmob.geotasks.bean.Task;
import com.fourmob.geotasks.util.TaskServiceHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * 
 */
public class LocationWatcherService extends IntentService
{

	/**
	 * Preference keys under which the last fix's coordinates are stored as strings.
	 */
	private static final String	PREF_LAST_LONG	= "lastLong";
	private static final String	PREF_LAST_LAT	= "lastlast";
	private static final String	TAG				= LocationWatcherService.class.getSimpleName();

	public LocationWatcherService()
	{
		super("LocationWatcherService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{

		Log.i(TAG, "Intent received " + intent);
		// Intents without a location extra are logged and otherwise ignored.
		if (intent.hasExtra(LocationManager.KEY_LOCATION_CHANGED))
		{
			Location lastLocation = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
			Log.i(TAG, "Location updates received. Check tasks around");

			if (null != lastLocation)
			{
				handleLocation(lastLocation);
			}
		}
	}

	/**
	 * Accepts a fix when the distance to the task is at most 50 m plus a share of the fix's
	 * accuracy. The share is 0.75 up to 50 m, 0.5 up to 100 m and 0.15 beyond. For example,
	 * accuracy 40 gives 80 m, accuracy 100 gives 100 m and accuracy 200 gives 80 m.
	 */
	private boolean isWithinAccuracy(Task task, Location location)
	{
		
		boolean isInAccuracy = true;
		
		float distanceToTask = task.getLocation().distanceTo(location);
		
		if (location.getAccuracy() <= 50)
		{
			if (!(distanceToTask <= 50 + (location.getAccuracy() * 0.75))) {
				
				isInAccuracy = false;
			}
		} else if (location.getAccuracy() <= 100)
		{
			if (!(distanceToTask <= 50 + (location.getAccuracy() * 0.5)))
			{
				isInAccuracy = false;

			}
		} else if (!(distanceToTask <= 50 + (location.getAccuracy() * 0.15)))
		{
			isInAccuracy = false;

		}
		
		

		return isInAccuracy;
	}

	private void handleLocation(Location lastLocation)
	{

		// commit writes synchronously, so the coordinates are stored before any task is examined.
		SharedPreferences prefs = getSharedPreferences("GeoTasksPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_LAST_LAT, Double.toString(lastLocation.getLatitude()));
		editor.putString(PREF_LAST_LONG, Double.toString(lastLocation.getLongitude()));
		editor.commit();

		// Load all tasks that are not done yet
		TaskDatabaseHelper dbHelper = OpenHelperManager.getHelper(this, TaskDatabaseHelper.class);

		// Every fix handled is logged for the debug screens
		dbHelper.getLogLocationDao().create(new LogLocation(lastLocation));

		// Column-value filter that selects only tasks whose isDone column is false.
		Map<String, Object> mapQuery = new HashMap<String, Object>();
		mapQuery.put("isDone", false);
		

		List<Task> matchingTasks = dbHelper.getTaskDao().queryForFieldValues(mapQuery);

		// A task whose due date is later than this moment is skipped; a null due date counts as
		// due.
		Date now = Calendar.getInstance().getTime();

		ArrayList<Task> tasksToNotify = new ArrayList<Task>();
		// Tasks already in reminder. They are shown again only alongside at least one new
		// reminder.
		ArrayList<Task> previousTasksToNotify = new ArrayList<Task>();
		
		if (!matchingTasks.isEmpty())
		{
			for (Task task : matchingTasks)
			{
				// Discard any tasks with no location
				if (task.getLatitude() == 0 && task.getLongitude() == 0)
				{
					continue;
				} else if (null != task.getDueDate() && task.getDueDate().after(now)) {
					continue;
				}

				if (isWithinAccuracy(task, lastLocation))
				{
					// Inside the zone, a task already in reminder is collected for re-display, and
					// a task with no state starts a new reminder. Any other state, such as
					// IGNORED, adds nothing.
					if (task.getStateFlag() == Task.StateFlag.IN_REMINDER) {
						previousTasksToNotify.add(task);
					} else {
						if (task.getStateFlag() == null)
						{
							// Set state to reminder
							tasksToNotify.add(task);
							
							task.setStateFlag(Task.StateFlag.IN_REMINDER);
							
							dbHelper.getTaskDao().update(task);
							
							Log.d(TAG, task + " TODO");
						}
						
					}
					
					
					// Records that this fix placed the task inside its zone, so a later fix
					// outside it can detect the exit.
					task.setLocationFlag(Task.LocationFlag.IN_CONFIRMED);
					
					
				} else
				{

					// Out of location zone
					if (task.getStateFlag() == Task.StateFlag.IGNORED)
					{

						// Leaving the zone clears an ignore, so the next entry reminds again.
						task.setStateFlag(null);

						Log.d(TAG, task + " IGNORE OUT");

					} else if (task.getLocationFlag() == Task.LocationFlag.IN_CONFIRMED) {
						
						// The previous fix saw the task inside and this one sees it outside, so
						// leaving also triggers a reminder.
						task.setStateFlag(Task.StateFlag.IN_REMINDER);
						tasksToNotify.add(task);
						
						
					} else {
						// Clears any other state, including a reminder from an earlier exit.
						task.setStateFlag(null);
					}
					
					task.setLocationFlag(Task.LocationFlag.OUT_CONFIRMED);

					

				}
				
				
				// Saves the flags changed above for every task that passed the filters.
				dbHelper.getTaskDao().update(task);
				

			}
		}

		// With no new reminder, nothing is shown, even if tasks are still in reminder.
		if (!tasksToNotify.isEmpty())
		{
			tasksToNotify.addAll(previousTasksToNotify);
			TaskServiceHelper.showTaskReminder(this, tasksToNotify);
		}

		// Pairs with getHelper above to release the database helper.
		OpenHelperManager.releaseHelper();

	}

}
