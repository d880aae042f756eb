/*
 * Exercises ReminderDialogFragment as TasksListActivity shows it when opened with
 * EXTRA_TASK_TO_RING. ring() posts the notification first so buttons can be seen cancelling it,
 * then starts the list and looks the dialog up by its tag. press() clicks a button, drains the
 * looper, checks the dialog closed and rereads the task. The activity field always holds the
 * latest started list, so showing() finds whichever dialog is current after one replaces another.
 */
package com.fourmob.geotasks.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fourmob.geotasks.AppTest;
import com.fourmob.geotasks.R;
import com.fourmob.geotasks.bean.Task;
import com.fourmob.geotasks.util.TaskServiceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

public class ReminderDialogTest extends AppTest {
	private TasksListActivity activity;

	/** Opens the list as the notification does, and returns the reminder shown. */
	private ReminderDialogFragment ring(Task task) {
		TaskServiceHelper.showTaskReminder(context, Arrays.asList(task));
		activity = start(TasksListActivity_.class, new Intent(context, TasksListActivity_.class)
				.putExtra(TasksListActivity.EXTRA_TASK_TO_RING, task));
		return showing();
	}

	private ReminderDialogFragment showing() {
		return (ReminderDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAG_TAG_REMINDER");
	}

	private static String text(ReminderDialogFragment reminder, int id) {
		return ((TextView) reminder.getView().findViewById(id)).getText().toString();
	}

	private Task press(ReminderDialogFragment reminder, int button) {
		reminder.getView().findViewById(button).performClick();
		idle();
		assertNull(reminder.getDialog());
		return tasks().queryForId(reminder.getTask().getId());
	}

	private Task located(String name) {
		// The place is 0.001 degrees of latitude north of the fix used below.
		Task task = task(name, "Bakery", 48.8576, 2.3522);
		task.setDescription("Fresh");
		return save(task);
	}

	@Test
	public void showsTheTaskAndDoneClosesItAndTheNotification() {
		fix("gps", location(48.8566, 2.3522, 10));
		ReminderDialogFragment reminder = ring(located("Bread"));
		assertEquals("Bread", text(reminder, R.id.txtvTaskName));
		assertEquals("Fresh", text(reminder, R.id.txtvDescription));
		assertEquals("Bakery", text(reminder, R.id.txtvAddress));
		// That 0.001 degrees is about 111 m, shown as 110 followed by a tab and the unit.
		assertEquals("110 \tm", text(reminder, R.id.txtvDistance));

		assertTrue(press(reminder, R.id.btnTaskDone).isDone());
		assertNull(notification());
	}

	@Test
	public void laterIgnoresAndRepeatSchedulesTheTaskAgain() {
		Task task = located("Bread");
		// The same task is rung twice. Later marks it IGNORED and Repeat marks it IN_REPEAT with
		// an alarm set; unlike Done, neither removes the notification.
		assertEquals(Task.StateFlag.IGNORED, press(ring(task), R.id.btnTaskLater).getStateFlag());
		assertEquals(Task.StateFlag.IN_REPEAT, press(ring(task), R.id.btnTaskRepeat).getStateFlag());
		assertNotNull(nextAlarm());
		assertNotNull(notification());
	}

	/** A located task waiting for its reminder. */
	private Task pending(String name) {
		Task next = located(name);
		next.setStateFlag(Task.StateFlag.IN_REMINDER);
		next.setLocationFlag(Task.LocationFlag.IN_CONFIRMED);
		// update writes the flags to the stored row, which is what the list consults when it looks
		// for the next pending reminder.
		tasks().update(next);
		return next;
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void eachButtonShowsItsWholeLabelAt480x800() {
		ReminderDialogFragment reminder = ring(located("Bread"));
		for (int id : new int[] {R.id.btnTaskDone, R.id.btnTaskLater, R.id.btnTaskRepeat}) {
			TextView button = (TextView) reminder.getView().findViewById(id);
			// The size qualifier and native graphics give real text layout, so a label whose
			// laid-out height plus padding exceeds the button's height counts as cut.
			assertTrue(button.getText() + " is cut", button.getLayout().getHeight()
					+ button.getTotalPaddingTop() + button.getTotalPaddingBottom() <= button.getHeight());
		}
	}

	@Test
	public void aNewerNotificationOpensItsReminderWhileTheOldListFinishes() {
		Task milk = pending("Milk");
		// setup() takes the old list through create, start and resume, so it is already ringing
		// Bread.
		ActivityController<TasksListActivity_> old = Robolectric.buildActivity(TasksListActivity_.class,
				new Intent(context, TasksListActivity_.class).putExtra(TasksListActivity.EXTRA_TASK_TO_RING, located("Bread"))).setup();
		idle();
		TaskServiceHelper.showTaskReminder(context, Arrays.asList(milk));

		// This reproduces an activity switch while the old list closes: it finishes and pauses,
		// the new list starts from the newer notification's content intent, then the old one stops
		// and is destroyed. The new list must still ring Milk, the task that notification carries.
		old.get().finish();
		old.pause();
		activity = start(TasksListActivity_.class, shadowOf(notification().contentIntent).getSavedIntent());
		old.stop().destroy();
		idle();
		assertEquals("Milk", showing().getTask().getName());
	}

	@Test
	public void backRepeatsALocatedTaskAndClosingShowsTheNextPendingReminder() {
		pending("Milk");
		ReminderDialogFragment reminder = ring(located("Bread"));

		// Cancelling the dialog stands for pressing back. A located task goes to IN_REPEAT, and
		// closing lets the list ring the task still IN_REMINDER, here Milk.
		reminder.getDialog().cancel();
		idle();
		assertEquals(Task.StateFlag.IN_REPEAT, tasks().queryForId(reminder.getTask().getId()).getStateFlag());
		assertEquals("Milk", showing().getTask().getName());
	}
}
