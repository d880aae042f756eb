/*
 * Checks how getLastBestLocation picks among the last fixes of all providers: fixes older than the
 * given time are skipped, the one with the smallest accuracy radius among the rest wins, and null
 * comes back when none qualifies.
 */
package com.fourmob.geotasks.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;

import com.fourmob.geotasks.AppTest;
import com.fourmob.geotasks.base.LocationSource;

import org.junit.Test;

public class LocationSourceTest extends AppTest {

	@Test
	public void theBestLocationIsTheMostAccurateFixNotOlderThanTheLimit() {
		long now = System.currentTimeMillis();
		LocationSource source = ComponentFactory.createLocationSource(context);
		assertNull(source.getLastBestLocation(0, now - 60000));

		Location oldButPrecise = location(1, 1, 5);
		oldButPrecise.setTime(now - 120000);
		fix("gps", oldButPrecise);
		Location coarse = location(2, 2, 500);
		coarse.setTime(now);
		fix("network", coarse);
		Location fine = location(3, 3, 40);
		fine.setTime(now);
		fix("passive", fine);

		// With the limit 60 s ago, the 5 m fix taken 120 s ago is skipped and 40 m beats 500 m.
		// With the limit 180 s ago the 5 m fix wins. A limit in the future leaves nothing.
		assertEquals(fine, source.getLastBestLocation(0, now - 60000));
		assertEquals(oldButPrecise, source.getLastBestLocation(0, now - 180000));
		assertNull(source.getLastBestLocation(0, now + 1));
	}
}
