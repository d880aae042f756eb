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
	 * @param timeout
	 *            The timeout of the location update
	 * @return The location found
	 */
	public Location getLocation(int flag, long timeout);

	/**
	 * Ends updates to the listeners.
	 */
	public void stop();

}
