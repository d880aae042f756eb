/*
 * Turns addresses, distances, file sizes, dates, times and durations into localized display text.
 * Distances arrive in meters and are converted to miles only when imperial is requested. Each unit
 * system switches between a large unit with two decimals and a small unit as a whole number. Date
 * and time patterns come from the device's locale settings through the given Context, and unit
 * wording comes from app string resources.
 */
package com.fourmob.android;

import android.content.Context;
import android.location.Address;
import android.text.format.DateFormat;
import android.text.format.Formatter;

import com.fourmob.geotasks.R;

import java.text.DecimalFormat;
import java.util.Date;

public class DisplayFormat {
	private static final double MILES_PER_YARD = 0.000568181818;
	private static final double METERS_TO_MILES = 0.00062137119;

	private static final DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
	private static final DecimalFormat wholeNumberFormat = new DecimalFormat("0");

	public static String formatAddress(Address address) {
		StringBuilder sb = new StringBuilder();

		// getMaxAddressLineIndex is -1 when the address has no lines, so the loop is skipped and
		// the result is empty. The separator goes before every line after the first, even when
		// that line is null.
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if (i > 0) {
				sb.append(", ");
			}

			String line = address.getAddressLine(i);
			if (null != line) {
				sb.append(line);
			}
		}

		return sb.toString();
	}

	public static String formatDistance(Context context, double meters) {
		return formatDistance(context, meters, false);
	}

	public static String formatDistance(Context context, double meters, boolean imperial) {
		if (imperial) {
			return formatImperialDistance(context, meters * METERS_TO_MILES);
		} else {
			return formatMetricDistance(context, meters);
		}
	}

	private static String formatImperialDistance(Context context, double miles) {
		// One mile or more shows as miles with two decimals; below that, miles are turned back
		// into yards. For example, 500 m is about 0.3107 mi, which divides to about 546.8 yards
		// and shows as 547.
		if (miles >= 1.0) {
			return context.getString(R.string.distanceInMiles, twoDecimalFormat.format(miles));
		} else {
			return context.getString(R.string.distanceInYards, wholeNumberFormat.format(miles / MILES_PER_YARD));
		}
	}

	private static String formatMetricDistance(Context context, double meters) {
		// The test is strictly above 1000, so exactly 1000 m shows as "1000" meters while 1500 m
		// shows as "1.50" km.
		if (meters > 1000.0) {
			return context.getString(R.string.distanceInKm, twoDecimalFormat.format(meters / 1000.0));
		} else {
			return context.getString(R.string.distanceInM, wholeNumberFormat.format(meters));
		}
	}

	public static String formatFileSize(Context context, long fileSize, boolean shortName) {
		return shortName ? Formatter.formatShortFileSize(context, fileSize) : Formatter.formatFileSize(context, fileSize);
	}

	public static String formatMediumDate(Context context, Date date) {
		return DateFormat.getMediumDateFormat(context).format(date);
	}

	public static String formatDateTime(Context context, Date date) {
		return context.getString(R.string.dateAtTime, formatDate(context, date), formatTime(context, date));
	}

	public static String formatDate(Context context, Date date) {
		return DateFormat.getDateFormat(context).format(date);
	}

	public static String formatLongDate(Context context, Date date) {
		return DateFormat.getLongDateFormat(context).format(date);
	}

	public static String formatTime(Context context, Date date) {
		return DateFormat.getTimeFormat(context).format(date);
	}

	public static String formatDuration(long millis) {
		// Integer division drops leftover milliseconds, so 3,725,000 ms is 3725 s, which gives 1
		// hour, 2 minutes and 5 seconds, or "1:02:05". Hours are not padded or capped at 24.
		long totalSeconds = millis / 1000;

		long hours = totalSeconds / 3600;
		totalSeconds %= 3600;

		long minutes = totalSeconds / 60;
		long seconds = totalSeconds % 60;

		return String.format("%d:%02d:%02d", hours, minutes, seconds);
	}
}
