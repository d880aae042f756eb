/*
 * Requests location updates from the best enabled provider and schedules repeating alarms through
 * AlarmManager.
 */
package com.fourmob.geotasks.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.SystemClock;

import com.fourmob.geotasks.base.LocationRequester;

public class AlarmLocationScheduler extends LocationRequester
{

	protected AlarmManager alarmManager;

	protected AlarmLocationScheduler(LocationManager locationManager, AlarmManager alarmManager)
	{
		super(locationManager);
		this.alarmManager = alarmManager;
	}

	@Override
	public void requestUpdates(long minTime, long minDistance, Criteria criteria, PendingIntent pendingIntent)
	{

		// Passing true limits the choice to enabled providers, so null means none matches and no
		// request is made.
		String provider = locationManager.getBestProvider(criteria, true);

		if (provider != null)
		{
			// The long minDistance is widened to the float parameter that the framework expects.
			locationManager.requestLocationUpdates(provider, minTime, minDistance, pendingIntent);
		}

	}

	@Override
	public void scheduleRepeating(long initialDelay, long interval, PendingIntent pendingIntent)
	{
		// ELAPSED_REALTIME alarms are measured from boot, not from the epoch
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + initialDelay, interval, pendingIntent);
	}


}
