/*
 * Adapts the platform LocationManager to the app's LocationSource. Listeners are recorded and
 * registered with every enabled provider, the best fix is chosen from all providers' last known
 * locations, and stop unregisters every recorded listener at once.
 */
package com.fourmob.geotasks.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.fourmob.geotasks.base.LocationSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the platform LocationManager: the best location is the most accurate of the providers' last
 * known fixes. Listeners get the updates of every enabled provider.
 */
public class DefaultLocationSource implements LocationSource
{

	protected LocationManager	locationManager;

	/**
	 * Every listener added since the last stop; stop calls removeUpdates on each and then empties
	 * it.
	 */
	protected List<LocationListener>	listeners	= new ArrayList<LocationListener>();

	public DefaultLocationSource(Context context)
	{
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public void addListener(LocationListener listener)
	{
		listeners.add(listener);
		// Only providers enabled right now are used, so one enabled later sends this listener
		// nothing; zero time and distance ask for every update.
		for (String provider : locationManager.getProviders(true))
		{
			locationManager.requestLocationUpdates(provider, 0, 0, listener);
		}
	}

	@Override
	public Location getLastBestLocation(int flag, long minTime)
	{
		Location best = null;
		for (String provider : locationManager.getAllProviders())
		{
			Location location = locationManager.getLastKnownLocation(provider);
			// Skips fixes older than minTime; a lower accuracy value wins, so 30 m from gps beats
			// 500 m from network, and ties keep the earlier provider. The result is null when no
			// provider has a recent enough fix.
			if (location != null && location.getTime() >= minTime
					&& (best == null || location.getAccuracy() < best.getAccuracy()))
			{
				best = location;
			}
		}
		return best;
	}

	@Override
	public void stop()
	{
		for (LocationListener listener : listeners)
		{
			locationManager.removeUpdates(listener);
		}
		listeners.clear();
	}

}
