/*
 * Follows a due-time reminder from TaskActions.scheduleReminder to ReminderAlarmService. The
 * alarm's saved intent is captured once and fired three times through onHandleIntent: against an
 * open task, then a done one, then a deleted one. The service must reread the task on each
 * delivery rather than rely on the state at scheduling time.
 */
package com.fourmob.geotasks.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fourmob.geotasks.AppTest;
import com.fourmob.geotasks.R;
import com.fourmob.geotasks.TaskActions;
import com.fourmob.geotasks.bean.Task;
import com.fourmob.geotasks.util.TaskServiceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReminderAlarmServiceTest extends AppTest {

	private void fire(Intent alarm) {
		Robolectric.buildService(ReminderAlarmService.class, alarm).create().get().onHandleIntent(alarm);
	}

	@Test
	public void theDueAlarmNotifiesAnOpenTaskAndSkipsADoneOrDeletedOne() {
		Task task = task("Call", null, 0, 0);
		task.setDueTime(inMinutes(10));
		save(task);
		TaskActions.scheduleReminder(task, context);
		Intent alarm = shadowOf(nextAlarm().operation).getSavedIntent();
		assertEquals(ReminderAlarmService.class.getName(), alarm.getComponent().getClassName());

		fire(alarm);
		assertEquals(context.getString(R.string.TODO) + " : Call", title(notification()));

		// The first notification is cancelled so that the null checks below prove the done and
		// deleted cases raise none of their own.
		TaskServiceHelper.cancelTaskReminder(context);
		task.setDone(true);
		tasks().update(task);
		fire(alarm);
		assertNull(notification());

		tasks().deleteById(task.getId());
		fire(alarm);
		assertNull(notification());
	}
}
