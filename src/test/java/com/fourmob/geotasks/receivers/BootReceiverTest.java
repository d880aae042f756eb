/*
 * Sends the boot broadcast and checks what the receiver sets up: location updates using the
 * interval and distance read from the app's preferences, the chosen provider written back, and
 * reminder alarms only for open tasks still due. A second test shows the reminders are scheduled
 * even with location switched off.
 */
package com.fourmob.geotasks.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.location.LocationRequest;

import com.fourmob.geotasks.AppTest;
import com.fourmob.geotasks.bean.Task;

import org.junit.Test;

import java.util.List;

public class BootReceiverTest extends AppTest {

	/**
	 * Saves a task, open or done, due the given number of minutes from now; negative minutes mean
	 * already past.
	 */
	private Task due(String name, long minutes, boolean done) {
		Task task = task(name, null, 0, 0);
		task.setDueTime(inMinutes(minutes));
		task.setDone(done);
		return save(task);
	}

	@Test
	public void bootRegistersLocationUpdatesAndSchedulesTheRemindersStillAhead() {
		SharedPreferences prefs = context.getSharedPreferences("GeoTasksPrefs", Context.MODE_PRIVATE);
		// The keys are spelled as the app reads them, including PREF_MIN_DISANCE_UPDATES.
		prefs.edit().putLong("PREF_MIN_TIMES_UPDATES", 120000).putLong("PREF_MIN_DISANCE_UPDATES", 15).commit();
		Task soon = due("Soon", 30, false);
		// Past is due half an hour ago and Done is finished, so neither may get an alarm; only
		// Soon does.
		due("Past", -30, false);
		due("Done", 30, true);

		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();

		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// The first request for the network provider must carry the interval and distance written
		// above.
		LocationRequest request = shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).get(0);
		assertEquals(120000, request.getIntervalMillis());
		assertEquals(15f, request.getMinUpdateDistanceMeters(), 0f);
		assertEquals(LocationManager.NETWORK_PROVIDER, prefs.getString("PREF_CURRENT_PROVIDER", null));

		List<org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm> alarms =
				shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertEquals(1, alarms.size());
		assertEquals(soon.getDueTime().getTime(), alarms.get(0).triggerAtTime);
	}

	@Test
	public void withLocationOffBootStillSchedulesTheReminders() {
		Task soon = due("Soon", 60, false);
		// With location disabled, the reminder part must still run; only the alarm is checked.
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);

		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertEquals(soon.getDueTime().getTime(), nextAlarm().triggerAtTime);
	}
}
