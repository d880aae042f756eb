/*
 * Requests location updates from whichever provider LocationManager chooses for the given
 * Criteria, sent to the PendingIntent; repeating updates stay on the passive provider inherited
 * from PassiveLocationUpdater.
 */
package com.fourmob.geotasks.util;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.location.Criteria;
import android.location.LocationManager;

@SuppressLint("NewApi")
public class CriteriaLocationUpdater extends PassiveLocationUpdater {

	public CriteriaLocationUpdater(LocationManager locationManager) {
		super(locationManager);
	}

	@Override
	public void requestUpdates(long minTime, long minDistance, Criteria criteria,
			PendingIntent operation) {
		locationManager.requestLocationUpdates(minTime, minDistance, criteria, operation);
	}

}
