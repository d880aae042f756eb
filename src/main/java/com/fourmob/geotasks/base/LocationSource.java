package com.fourmob.geotasks.base;

import android.location.Location;
import android.location.LocationListener;

/**
 * Implementations supply a location on demand and notify the added listeners.
 */
public interface LocationSource
{

	public void addListener(LocationListener listener);

	/**
	 * @param flag
	 *            The flag for the location request
	 * @param minTime
	 *            The oldest fix time accepted, in milliseconds since the epoch
	 * @return The best last known location no older than minTime, or null
	 */
	public Location getLastBestLocation(int flag, long minTime);

	/**
	 * Ends updates to the listeners.
	 */
	public void stop();

}
