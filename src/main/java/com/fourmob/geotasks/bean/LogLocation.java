/*
 * Copies a platform Location's position, accuracy and fix time into an ORMLite row and renders it
 * as text. Equality and hashing ignore id and time, so two fixes at the same point with the same
 * accuracy compare equal even when taken at different times.
 */
package com.fourmob.geotasks.bean;

import android.location.Location;

import com.fourmob.geotasks.util.GeoUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Locale;

/**
 * A location fix the watcher handled, kept for the debug screens.
 */
@DatabaseTable
public class LogLocation {

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private double latitude;
	@DatabaseField
	private double longitude;
	@DatabaseField
	private float accuracy;
	@DatabaseField
	private long time;

	/**
	 * No-argument constructor that ORMLite needs to build objects for rows it reads back.
	 */
	LogLocation() {
	}

	public LogLocation(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		accuracy = location.getAccuracy();
		time = location.getTime();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getAccuracy() {
		return accuracy;
	}

	/** Equal when they are at the same point with the same accuracy. */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LogLocation)) {
			return false;
		}
		LogLocation other = (LogLocation) o;
		return latitude == other.latitude && longitude == other.longitude && accuracy == other.accuracy;
	}

	@Override
	public int hashCode() {
		// XORs the 64-bit patterns of latitude and longitude, keeps the low 32 bits through the
		// cast, then mixes in the accuracy bits; id and time take no part.
		return (int) (Double.doubleToLongBits(latitude) ^ Double.doubleToLongBits(longitude)) ^ Float.floatToIntBits(accuracy);
	}

	/** For example "2024-05-01 12:30:00  48.85661, 2.35222  ±20 m". */
	@Override
	public String toString() {
		// %<tT reuses the previous argument, so the one millisecond value time gives both the date
		// and the clock time.
		return String.format(Locale.US, "%tF %<tT  %.5f, %.5f  ±%.0f m", time, latitude, longitude, accuracy);
	}

	/** This text, then the distance to the other location. */
	public String toStringWithDistance(LogLocation other) {
		// distanceBetween writes the distance in metres into the first slot of the array it is
		// given.
		float[] distance = new float[1];
		Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, distance);
		return this + "  (" + GeoUtils.formatDistance(distance[0]) + ")";
	}
}
