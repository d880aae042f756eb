/*
 * Schedules repeating updates on the passive provider, which receives fixes other requests produce
 * without turning on a source itself, and delivers them to the PendingIntent.
 */
package com.fourmob.geotasks.util;

import android.app.PendingIntent;
import android.location.LocationManager;

import com.fourmob.geotasks.base.LocationRequester;

public class PassiveLocationUpdater extends LocationRequester {

	public PassiveLocationUpdater(LocationManager locationManager) {
		super(locationManager);
	}

	@Override
	public void scheduleRepeating(long minTime, long minDistance, PendingIntent operation) {
		locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, minTime,
				minDistance, operation);
	}

}
