/*
 * Checks the reminder notification built by TaskServiceHelper.showTaskReminder and the receiver
 * behind its action buttons. Each test saves a task, posts a reminder, fires one action's
 * PendingIntent, drains the looper with idle() and rereads the task from the database so the
 * receiver's writes are seen.
 */
package com.fourmob.geotasks.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.fourmob.geotasks.AppTest;
import com.fourmob.geotasks.GeoTasksConstants;
import com.fourmob.geotasks.bean.Task;
import com.fourmob.geotasks.util.TaskServiceHelper;

import org.junit.Test;

import java.util.Arrays;

public class TaskActionReceiverTest extends AppTest {

	private Notification remind(Task task) {
		TaskServiceHelper.showTaskReminder(context, Arrays.asList(task));
		return notification();
	}

	/**
	 * Rebuilds the notification before every press because each action cancels it. The tests use
	 * index 0 as done, 1 as Later and 2 as repeat.
	 */
	private Task press(Task task, int action) throws PendingIntent.CanceledException {
		remind(task).actions[action].actionIntent.send();
		idle();
		return tasks().queryForId(task.getId());
	}

	@Test
	public void theNotificationShowsTheTaskAndOffersLaterOnlyForAPlace() {
		Task bread = task("Bread", "Bakery", 48.85, 2.35);
		bread.setDescription("Fresh");
		save(bread);
		Notification notification = remind(bread);
		assertEquals("To do : Bread", title(notification));
		assertEquals("Fresh - Bakery", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(3, notification.actions.length);
		assertEquals("Later", notification.actions[1].title.toString());

		// A task with no address and zero coordinates gets two actions instead of three, so Later
		// is offered only for a task with a place.
		assertEquals(2, remind(save(task("Call", null, 0, 0))).actions.length);
	}

	@Test
	public void eachActionReachesTheTaskAndCancelsTheNotification() throws Exception {
		Task task = save(task("Bread", "Bakery", 48.85, 2.35));
		long before = System.currentTimeMillis();
		assertEquals(Task.StateFlag.IN_REPEAT, press(task, 2).getStateFlag());
		// Taking the time before the press keeps the lower bound true even if the clock moves
		// during the receiver's work.
		assertTrue(nextAlarm().triggerAtTime >= before + GeoTasksConstants.REPEAT_DELAY_MILLIS);
		assertNull(notification());

		assertEquals(Task.StateFlag.IGNORED, press(task, 1).getStateFlag());
		assertTrue(press(task, 0).isDone());
		assertNull(notification());
	}

	@Test
	public void anIntentWithoutATaskDoesNothing() {
		remind(save(task("Bread", null, 0, 0)));
		// The broadcast carries the done action but no task, so the notification and the task must
		// both stay as they were.
		context.sendBroadcast(new Intent(TaskActionReceiver.ACTION_DONE).setClass(context, TaskActionReceiver.class));
		idle();
		assertNotNull(notification());
		assertTrue(!tasks().queryForAll().get(0).isDone());
	}
}
