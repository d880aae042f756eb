/*
 * Drives TaskEditActivity through its views, menu and dialogs and checks the Task rows it saves.
 * edit() opens the screen for an existing task or a blank one. choosePlace() imitates the
 * map-preview round trip: it touches the map wrapper, checks that SetLocationActivity was
 * requested and hands back a location and address as that screen's result. Every helper that
 * clicks drains the main looper, so dialogs and saves are done before the next assertion.
 */
package com.fourmob.geotasks.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fourmob.geotasks.AppTest;
import com.fourmob.geotasks.R;
import com.fourmob.geotasks.bean.Task;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class TaskEditActivityTest extends AppTest {

	private TaskEditActivity edit(Task task) {
		Intent intent = new Intent(context, TaskEditActivity_.class);
		// With a null task no extra is sent, and the screen starts a new task.
		if (task != null) {
			intent.putExtra(TaskEditActivity.EXTRA_TASK, task);
		}
		return start(TaskEditActivity_.class, intent);
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void menu(Activity activity, int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	private static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Taps the map preview and chooses a place as the set-location screen returns it. */
	private static void choosePlace(TaskEditActivity activity, String address, double latitude, double longitude) {
		// The location switch is turned on before the preview is touched.
		tap(activity, R.id.switchLocation);
		View map = activity.findViewById(R.id.mapView);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// The touch goes to the wrapper rather than the map itself, at the map's centre.
			activity.findViewById(R.id.mapViewWrapper).dispatchTouchEvent(
					MotionEvent.obtain(now, now, action, map.getWidth() / 2, map.getHeight() / 2, 0));
		}
		idle();
		Intent request = shadowOf(activity).getNextStartedActivity();
		assertEquals(SetLocationActivity.class.getName(), request.getComponent().getClassName());
		// The result carries the keys location and address, which the edit screen reads back into
		// its address label.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
				.putExtra("location", location(latitude, longitude, 0)).putExtra("address", address));
	}

	@Test
	public void savesANewTaskWithItsGivenNameAndDescription() {
		TaskEditActivity activity = start(TaskEditActivity_.class, new Intent(context, TaskEditActivity_.class)
				.putExtra(TaskEditActivity.EXTRA_TASK_NAME, "Buy milk"));
		assertEquals("Buy milk", text(activity, R.id.edtTxtName));
		// The surrounding spaces must be trimmed from the saved description.
		type(activity, R.id.edtTxtDesc, " skimmed ");
		menu(activity, R.id.menu_done);

		Task saved = tasks().queryForAll().get(0);
		assertEquals("Buy milk", saved.getName());
		assertEquals("skimmed", saved.getDescription());
		// With neither place nor date switched on, the task is saved without a location and with a
		// null due time.
		assertFalse(saved.hasLocation());
		assertNull(saved.getDueTime());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void editsAnExistingTaskAndItsPlace() {
		Task task = save(task("Bread", null, 0, 0));
		TaskEditActivity activity = edit(task);
		assertEquals("Bread", text(activity, R.id.edtTxtName));

		choosePlace(activity, "Bakery, Town", 48.85, 2.35);
		assertEquals("Bakery, Town", text(activity, R.id.txtViewAddr));
		menu(activity, R.id.menu_done);

		Task saved = tasks().queryForId(task.getId());
		// A count of 1 proves editing updated the same row instead of adding one.
		assertEquals(1, tasks().countOf());
		assertEquals("Bakery, Town", saved.getAddress());
		assertEquals(2.35, saved.getLongitude(), 1e-9);
	}

	@Test
	public void doneSchedulesTheAlarmAtThePickedDateAndTime() {
		TaskEditActivity activity = edit(null);
		type(activity, R.id.edtTxtName, "Call");
		tap(activity, R.id.switchDate);

		tap(activity, R.id.txtViewDueDate);
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate followed by onClick with BUTTON_POSITIVE stands for choosing a date and
		// pressing OK; the time picker is driven the same way.
		datePicker.updateDate(2030, Calendar.MARCH, 4);
		datePicker.onClick(datePicker, DialogInterface.BUTTON_POSITIVE);
		tap(activity, R.id.txtViewDueTime);
		TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		timePicker.updateTime(9, 30);
		timePicker.onClick(timePicker, DialogInterface.BUTTON_POSITIVE);
		menu(activity, R.id.menu_done);

		Task saved = tasks().queryForAll().get(0);
		Calendar due = Calendar.getInstance();
		due.set(2030, Calendar.MARCH, 4, 9, 30, 0);
		// The expected Calendar keeps the current milliseconds, so both sides are divided by 60000
		// and compared as whole minutes.
		assertEquals(due.getTimeInMillis() / 60000, saved.getDueTime().getTime() / 60000);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// The alarm fires exactly at the saved due time, and its intent carries the saved task's
		// id under taskId.
		assertEquals(saved.getDueTime().getTime(), alarm.triggerAtTime);
		assertEquals(saved.getId(), shadowOf(alarm.operation).getSavedIntent().getIntExtra("taskId", -1));
	}

	@Test
	public void repeatDaysShowAsShortNamesEveryDayOrNeverAndPersist() {
		TaskEditActivity activity = edit(null);
		type(activity, R.id.edtTxtName, "Gym");
		tap(activity, R.id.switchRepeat);

		tap(activity, R.id.txtViewRepeat);
		AlertDialog days = latestDialog();
		// Clicking all seven rows ticks every day, which reads as EVERY_DAY.
		for (int day = 0; day < 7; day++) {
			shadowOf(days).clickOnItem(day);
		}
		ok(days);
		assertEquals(context.getString(R.string.EVERY_DAY), text(activity, R.id.txtViewRepeat));

		tap(activity, R.id.txtViewRepeat);
		days = latestDialog();
		// Clicking rows 0, 2, 4, 5 and 6 again unticks them, leaving rows 1 and 3. These show as
		// Mon, Wed and save true at indexes 1 and 3, so rows and array indexes both start from
		// Sunday.
		for (int day : new int[] {0, 2, 4, 5, 6}) {
			shadowOf(days).clickOnItem(day);
		}
		ok(days);
		assertEquals("Mon, Wed", text(activity, R.id.txtViewRepeat));
		menu(activity, R.id.menu_done);
		assertArrayEquals(new boolean[] {false, true, false, true, false, false, false},
				tasks().queryForAll().get(0).getRepeatDays());

		activity = edit(null);
		// Switching repeat on and off on a new task leaves the label at NEVER.
		tap(activity, R.id.switchRepeat);
		tap(activity, R.id.switchRepeat);
		assertEquals(context.getString(R.string.NEVER), text(activity, R.id.txtViewRepeat));
	}

	@Test
	public void turningRepeatOffIsSavedAfterTheDaysChanged() {
		Task gym = task("Gym", null, 0, 0);
		gym.setRepeatDays(new boolean[] {true, true, true, true, true, true, true});
		TaskEditActivity activity = edit(save(gym));
		tap(activity, R.id.txtViewRepeat);
		AlertDialog days = latestDialog();
		// Unticking row 0, Sunday, from all seven days leaves Mon to Sat.
		shadowOf(days).clickOnItem(0);
		ok(days);
		assertEquals("Mon, Tue, Wed, Thu, Fri, Sat", text(activity, R.id.txtViewRepeat));

		// Repeat is switched off after the days were changed, and the saved days must still be
		// null rather than the edited list.
		tap(activity, R.id.switchRepeat);
		menu(activity, R.id.menu_done);
		assertNull(tasks().queryForId(gym.getId()).getRepeatDays());
	}

	@Test
	public void anEmptyNameIsRefusedAndDiscardSavesNothing() {
		TaskEditActivity activity = edit(null);
		menu(activity, R.id.menu_done);
		// An empty name brings the TASK_NAME_EMPTY message and keeps the screen open; discarding
		// afterwards saves nothing, not even the typed name.
		assertEquals(context.getString(R.string.TASK_NAME_EMPTY), shadowOf(latestDialog()).getMessage().toString());
		assertFalse(activity.isFinishing());

		type(activity, R.id.edtTxtName, "Never saved");
		menu(activity, R.id.menu_discard);
		assertTrue(activity.isFinishing());
		assertEquals(0, tasks().countOf());
	}

	@Test
	public void aPlaceWithADateIsConfirmedUntilToldNotToAsk() {
		TaskEditActivity activity = edit(null);
		type(activity, R.id.edtTxtName, "Post");
		choosePlace(activity, "12 Main St, Town", 48.85, 2.35);
		tap(activity, R.id.switchDate);
		menu(activity, R.id.menu_done);

		AlertDialog confirm = latestDialog();
		// The confirmation shows 12 Main St but not the town after the comma, and nothing is saved
		// until it is confirmed.
		assertTrue(shadowOf(confirm).getMessage().toString().contains("12 Main St"));
		assertFalse(shadowOf(confirm).getMessage().toString().contains("Town"));
		assertEquals(0, tasks().countOf());
		((CheckBox) shadowOf(confirm).getView()).setChecked(true);
		ok(confirm);
		assertEquals(1, tasks().countOf());

		activity = edit(tasks().queryForAll().get(0));
		menu(activity, R.id.menu_done);
		assertTrue(activity.isFinishing());
	}
}
