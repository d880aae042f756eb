/*
 * Covers the about screen and ConfigDebugActivity. The debug screen loads its location update
 * limits from the GeoTasksPrefs preferences into two spinners. It writes a new choice back and
 * registers for network location updates with it. It also lists the entries of the LogLocation
 * table, with menu items to clear them and to open their map.
 */
package com.fourmob.geotasks.ui;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fourmob.geotasks.AppTest;
import com.fourmob.geotasks.R;
import com.fourmob.geotasks.bean.LogLocation;
import com.fourmob.geotasks.database.TaskDatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

public class SmallScreensTest extends AppTest {

	@Test
	public void aboutShowsTheVersionName() {
		AboutActivity about = start(AboutActivity_.class, new Intent(context, AboutActivity_.class));
		assertEquals("v 1.0", ((TextView) about.findViewById(R.id.txtvVersion)).getText().toString());
	}

	@Test
	public void debugConfigStoresTheUpdateLimitsAndRegistersAgain() {
		SharedPreferences prefs = context.getSharedPreferences("GeoTasksPrefs", Context.MODE_PRIVATE);
		// 180000 ms and 25 m select spinner positions 3 and 5. Positions 5 and 2 map back to
		// 300000 ms and 10 m, so each spinner indexes a fixed list of values.
		prefs.edit().putLong("PREF_MIN_TIMES_UPDATES", 180000).putLong("PREF_MIN_DISANCE_UPDATES", 25).commit();
		ConfigDebugActivity activity = start(ConfigDebugActivity.class, new Intent(context, ConfigDebugActivity.class));
		Spinner time = (Spinner) activity.findViewById(R.id.spinTime);
		Spinner distance = (Spinner) activity.findViewById(R.id.spinDistance);
		assertEquals(3, time.getSelectedItemPosition());
		assertEquals(5, distance.getSelectedItemPosition());

		time.setSelection(5);
		distance.setSelection(2);
		// Idling a simulated second lets the selection listeners run before the stored values are
		// read.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(300000, prefs.getLong("PREF_MIN_TIMES_UPDATES", 0));
		assertEquals(10, prefs.getLong("PREF_MIN_DISANCE_UPDATES", 0));
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// The newest network request must carry the new interval and distance, proving the
		// activity registers again and does not just save.
		List<LocationRequest> requests = shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER);
		LocationRequest request = requests.get(requests.size() - 1);
		assertEquals(300000, request.getIntervalMillis());
		assertEquals(10f, request.getMinUpdateDistanceMeters(), 0f);
	}

	@Test
	public void debugConfigListsLoggedLocationsNewestFirstClearsThemAndOpensTheirMap() {
		RuntimeExceptionDao<LogLocation, Integer> log = OpenHelperManager.getHelper(context, TaskDatabaseHelper.class).getLogLocationDao();
		android.location.Location older = location(48.85, 2.35, 30);
		// Times 1000 and 2000 set the order; the newer entry must be on top.
		older.setTime(1000);
		android.location.Location newer = location(48.851, 2.35, 10);
		newer.setTime(2000);
		log.create(new LogLocation(older));
		log.create(new LogLocation(newer));

		ConfigDebugActivity activity = start(ConfigDebugActivity.class, new Intent(context, ConfigDebugActivity.class));
		ListView list = (ListView) activity.findViewById(R.id.listTasks);
		TextView top = (TextView) list.getAdapter().getView(0, null, list);
		TextView bottom = (TextView) list.getAdapter().getView(1, null, list);
		// Each row is the LogLocation text plus a distance from the newest entry. That is 0 m for
		// the newest itself and 111 m for the older one, 0.001 degrees of latitude away.
		assertEquals(new LogLocation(newer) + "  (0 m)", top.getText().toString());
		assertEquals(new LogLocation(older) + "  (111 m)", bottom.getText().toString());

		// Menu id 99 clears the log, emptying both the list and the table; id 100 opens
		// LogLocationMapActivity.
		shadowOf(activity).clickMenuItem(99);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, log.countOf());
		shadowOf(activity).clickMenuItem(100);
		assertEquals(LogLocationMapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
