/*
 * Changes only how listeners are registered; the best-fix lookup and stop come from
 * DefaultLocationSource.
 */
package com.fourmob.geotasks.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;

/**
 * From Gingerbread on, listeners get their updates from the provider that best meets the criteria.
 */
@SuppressLint("NewApi")
public class GingerbreadLocationSource extends DefaultLocationSource
{

	public GingerbreadLocationSource(Context context)
	{
		super(context);
	}

	@Override
	public void addListener(LocationListener listener)
	{
		// Recorded so the inherited stop can remove it.
		listeners.add(listener);
		Criteria criteria = new Criteria();
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// A null looper delivers updates on the calling thread's looper, so this must be called
		// from a thread that has one.
		locationManager.requestLocationUpdates(0, 0, criteria, listener, null);
	}

}
