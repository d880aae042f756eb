/*
 * Robolectric checks of DisplayFormat's text: joined address lines, metric and imperial distances,
 * file size, date and time together, and durations.
 */
package com.fourmob.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DisplayFormatTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void joinsAddressLinesKeepingTheSeparatorOfAMissingLine() {
		Address address = new Address(Locale.US);
		address.setAddressLine(0, "12 Main St");
		address.setAddressLine(2, "Springfield");
		// Address line index 1 is never set, yet its empty text still sits between two separators.
		assertEquals("12 Main St, , Springfield", DisplayFormat.formatAddress(address));
	}

	@Test
	public void formatsMetricDistancesInMetresUpToOneKilometre() {
		// 1000 stays in metres and 1500 becomes 1.50 km, so the switch to kilometres comes only
		// above exactly one kilometre.
		assertEquals("1000 m", DisplayFormat.formatDistance(context, 1000));
		assertEquals("1.50 km", DisplayFormat.formatDistance(context, 1500));
	}

	@Test
	public void formatsImperialDistancesInYardsBelowOneMile() {
		// 500 m is about 546.8 yards, shown as 547 yd; 2000 m is about 1.243 miles, shown as 1.24
		// mi.
		assertEquals("547 yd", DisplayFormat.formatDistance(context, 500, true));
		assertEquals("1.24 mi", DisplayFormat.formatDistance(context, 2000, true));
	}

	@Test
	public void formatsFileSizesDatesAndDurations() {
		assertTrue(DisplayFormat.formatFileSize(context, 2048, false).endsWith("kB"));
		Date date = new Date(1700000000000L);
		// The combined form must equal the date, the word at, then the time, whatever formats the
		// locale gives each part.
		assertEquals(DisplayFormat.formatDate(context, date) + " at " + DisplayFormat.formatTime(context, date),
				DisplayFormat.formatDateTime(context, date));
		// 3725000 ms is 3725 s, that is 1 h, 2 min and 5 s, hence 1:02:05.
		assertEquals("1:02:05", DisplayFormat.formatDuration(3725000));
	}
}
