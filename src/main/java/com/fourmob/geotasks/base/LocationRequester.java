/*
 * Base for location update strategies that share one LocationManager; both request methods do
 * nothing unless a subclass overrides them.
 */
package com.fourmob.geotasks.base;

import android.app.PendingIntent;
import android.location.Criteria;
import android.location.LocationManager;

public abstract class LocationRequester
{

	protected LocationManager	locationManager;

	protected LocationRequester(LocationManager locationManager)
	{
		this.locationManager = locationManager;
	}

	public void requestUpdates(long minTime, long minDistance, Criteria criteria, PendingIntent pendingIntent)
	{

	}

	public void scheduleRepeating(long initialDelay, long interval, PendingIntent pendingIntent)
	{

	}

}
