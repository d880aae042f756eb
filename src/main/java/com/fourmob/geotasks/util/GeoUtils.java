/*
 * Converts map points to Location objects and formats addresses and distances as display strings.
 */
package com.fourmob.geotasks.util;

import android.location.Address;
import android.location.Location;

import com.google.android.maps.GeoPoint;

import java.text.DecimalFormat;

public class GeoUtils
{
	/**
	 * Reused by formatAddress, which empties it on each call before building.
	 */
	static StringBuilder				builder				= new StringBuilder();
	private static final DecimalFormat	PRECISE_FORMAT		= new DecimalFormat("0.00");
	private static final DecimalFormat	ROUND_FORMAT		= new DecimalFormat(
																"0");

	public static Location toLocation(GeoPoint geoPoint)
	{
		// GeoPoint stores microdegrees, so 37422000 becomes 37.422.
		double latitude = geoPoint.getLatitudeE6() / 1E6;
		double longitude = geoPoint.getLongitudeE6() / 1E6;

		// The provider name is left empty because this location only carries coordinates.
		Location location = new Location("");
		location.setLatitude(latitude);
		location.setLongitude(longitude);

		return location;

	}

	public static String formatAddress(Address address)
	{
		builder.setLength(0);
		// When an address has no lines, the index is -1, so the result is an empty string.
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
		{
			if (i > 0)
			{
				builder.append(", ");
			}

			String addressLine = address.getAddressLine(i);
			// A null line is skipped but its separator stays, so lines A, null and C give "A, ,
			// C".
			if (addressLine != null)
			{
				builder.append(addressLine);
			}
		}

		return builder.toString();

	}

	public static String formatDistance(double distance)
	{

		// Values over 1000 show kilometres to two decimals, so 1500 gives "1.50 km", while 1000
		// gives "1000 m". The decimal separator follows the default locale.
		return distance > 1000 ? PRECISE_FORMAT.format(distance / 1000) + " km" : ROUND_FORMAT.format(distance) + " m";

	}

}
