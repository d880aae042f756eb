/*
 * Starts the task list activity with tasks and fixes seeded by AppTest helpers and works it
 * through its tabs, row popups, menu items and dialogs. The helpers below reach into the pager
 * fragments for their ListViews, build rows straight from the adapters, and read or click the
 * items of the latest popup window. Actions that touch the store finish asynchronously, so every
 * step that changes data idles the looper before the store or the lists are checked. The last
 * tests cover the location side: the warning shown when no provider is enabled, and the watcher
 * service started on a providers-changed broadcast.
 */
package com.fourmob.geotasks.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fourmob.geotasks.AppTest;
import com.fourmob.geotasks.GeoTasksConstants;
import com.fourmob.geotasks.R;
import com.fourmob.geotasks.bean.Task;
import com.fourmob.geotasks.services.LocationWatcherService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class TasksListActivityTest extends AppTest {

	private TasksListActivity start() {
		return start(TasksListActivity_.class, new Intent(context, TasksListActivity_.class));
	}

	/** The list of the TODO (0) or DONE (1) tab. */
	private static ListView list(TasksListActivity activity, int tab) {
		// The tag follows the format the support library's pager adapters give their fragments,
		// built from the pager id and the tab position.
		return ((TaskListFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab)).listView;
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row with no view to recycle, so each call reflects the adapter's current
		// data.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps the row and returns the titles of its popup menu. */
	private static List<String> tapRow(ListView list, int position) {
		// An item click is what opens the row's popup menu; its entries are then read back as the
		// TextViews of the latest popup window.
		list.performItemClick(row(list, position), position, position);
		ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < popup.getChildCount(); i++) {
			titles.add(((TextView) popup.getChildAt(i)).getText().toString());
		}
		return titles;
	}

	private static void choose(String title) {
		ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < popup.getChildCount(); i++) {
			if (((TextView) popup.getChildAt(i)).getText().toString().equals(title)) {
				popup.getChildAt(i).performClick();
			}
		}
		// Idle lets the chosen action's store update and list refresh finish before callers
		// assert.
		idle();
	}

	private static String latestMessage() {
		// Only the most recent alert is read, so each check must directly follow the click that
		// raised it.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void tabsListOpenAndDoneTasksWithDistanceOrTimeLeft() {
		// The bakery is 0.001 degrees north of the fix, about 111 m. "Call" is due in 150 minutes
		// and shows "2 h" with the extra half hour dropped. "Late" is 30 minutes overdue and shows
		// a negative "-30 min" in the highlight colour.
		fix("gps", location(48.8566, 2.3522, 10));
		save(task("Bread", "Bakery", 48.8576, 2.3522));
		Task call = task("Call", null, 0, 0);
		call.setDueDate(inMinutes(150));
		call.setDueTime(inMinutes(150));
		save(call);
		Task late = task("Late", null, 0, 0);
		late.setDueDate(inMinutes(-30));
		late.setDueTime(inMinutes(-30));
		save(late);
		Task old = task("Old", null, 0, 0);
		old.setDone(true);
		save(old);

		TasksListActivity activity = start();
		ListView todo = list(activity, 0);
		assertEquals(3, todo.getAdapter().getCount());
		assertEquals("111 m", text(row(todo, 0), R.id.txtViewDistance));
		assertEquals("2 h", text(row(todo, 1), R.id.txtViewDistance));
		TextView overdue = (TextView) row(todo, 2).findViewById(R.id.txtViewDistance);
		assertEquals("-30 min", overdue.getText().toString());
		assertEquals(context.getResources().getColor(R.color.goldfish_color), overdue.getCurrentTextColor());

		ListView done = list(activity, 1);
		assertEquals(1, done.getAdapter().getCount());
		assertEquals("Old", text(row(done, 0), R.id.txtViewTaskName));
	}

	@Test
	public void quickAddSavesALocatedTaskAndClearsTheField() {
		// Places.answers queues the address the reverse lookup will hand back, and the 30 m
		// network fix serves as the recent fix quick add needs.
		fix("network", location(48.85, 2.35, 30));
		Places.answers.add(address("1 Main St", 48.85, 2.35));
		TasksListActivity activity = start();

		activity.taskNameField.setText("Milk");
		activity.newTaskButton.performClick();
		idle();

		// The new task takes its address and coordinates from the looked-up address, and the name
		// field is cleared for the next entry.
		Task saved = tasks().queryForAll().get(0);
		assertEquals("Milk", saved.getName());
		assertEquals("1 Main St", saved.getAddress());
		assertEquals(48.85, saved.getLatitude(), 1e-9);
		assertEquals("", activity.taskNameField.getText().toString());
		assertEquals(1, list(activity, 0).getAdapter().getCount());
	}

	@Test
	public void quickAddNeedsANameARecentFixAndAnAddress() {
		// The checks run in a fixed order: empty name, then no fix, then no address. Each click
		// stops at the first check that fails and shows that check's message.
		TasksListActivity activity = start();
		activity.newTaskButton.performClick();
		assertEquals(context.getString(R.string.TASK_NAME_EMPTY), latestMessage());

		activity.taskNameField.setText("Milk");
		activity.newTaskButton.performClick();
		assertEquals(context.getString(R.string.CURRENT_LOCATION_UNKNOWN), latestMessage());

		// With a fix but no queued answer the address lookup finds nothing, so no task is saved.
		fix("gps", location(48.85, 2.35, 30));
		activity.newTaskButton.performClick();
		idle();
		assertEquals(context.getString(R.string.CANNOT_FIND_ADDRESS_FOR_CURRENT_LOCATION), latestMessage());
		assertTrue(tasks().queryForAll().isEmpty());
	}

	@Test
	public void editFromARowOpensTheEditorWithTheTask() {
		Task task = save(task("Bread", null, 0, 0));
		TasksListActivity activity = start();

		// An open task offers these three actions in this order. Edit starts the editor with the
		// task passed as a serializable extra under "task".
		assertEquals(java.util.Arrays.asList("Delete", "Edit", "Mark done"), tapRow(list(activity, 0), 0));
		choose("Edit");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TaskEditActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals(task.getId(), ((Task) next.getSerializableExtra("task")).getId());
	}

	@Test
	public void markDoneReuseAndDeleteChangeTheStoreAndTheLists() {
		save(task("Bread", null, 0, 0));
		TasksListActivity activity = start();

		tapRow(list(activity, 0), 0);
		choose("Mark done");
		assertTrue(tasks().queryForAll().get(0).isDone());
		assertEquals(0, list(activity, 0).getAdapter().getCount());

		assertEquals(java.util.Arrays.asList("Delete", "Reuse"), tapRow(list(activity, 1), 0));
		choose("Reuse");
		assertFalse(tasks().queryForAll().get(0).isDone());
		assertEquals(1, list(activity, 0).getAdapter().getCount());

		tapRow(list(activity, 0), 0);
		choose("Delete");
		assertTrue(tasks().queryForAll().isEmpty());
		assertEquals(0, list(activity, 0).getAdapter().getCount());
	}

	@Test
	public void clearDoneRemovesOnlyDoneTasks() {
		save(task("Open", null, 0, 0));
		Task done = task("Done", null, 0, 0);
		done.setDone(true);
		save(done);
		TasksListActivity activity = start();

		// Clear done is a menu action; idle lets its deletion finish before the store and the DONE
		// tab are checked.
		shadowOf(activity).clickMenuItem(R.id.menu_clear_done);
		idle();
		assertEquals(1, tasks().queryForAll().size());
		assertEquals("Open", tasks().queryForAll().get(0).getName());
		assertEquals(0, list(activity, 1).getAdapter().getCount());
	}

	@Test
	public void debugMenuShowsTheReminderAndTheNotificationOfTheFirstTask() {
		save(task("Bread", "Bakery", 48.85, 2.35));
		TasksListActivity activity = start();

		// Both debug items act on the first task. The reminder dialog fragment is found by its tag
		// and shows the task name, and the notification is posted under the fixed tasks
		// notification id.
		shadowOf(activity).clickMenuItem(R.id.menu_show_reminder);
		idle();
		ReminderDialogFragment reminder = (ReminderDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAG_TAG_REMINDER");
		assertEquals("Bread", reminder.titleView.getText().toString());

		shadowOf(activity).clickMenuItem(R.id.menu_show_notif);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(GeoTasksConstants.TASKS_NOTIFICATION_ID));
	}

	@Test
	public void thePlayServicesErrorFragmentIsRecreatedWithoutADialog() {
		// The fragment is given a dialog and shown, and then the activity is recreated. The test
		// expects the restored fragment under the same tag to hold no dialog.
		ActivityController<TasksListActivity_> controller = Robolectric.buildActivity(TasksListActivity_.class).setup();
		TasksListActivity.ErrorDialogFragment error = new TasksListActivity.ErrorDialogFragment();
		error.setDialog(new AlertDialog.Builder(controller.get()).setMessage("Play services").create());
		error.show(controller.get().getSupportFragmentManager(), "GPLAY_SERIVCES_ERROR_FRAGMENT");
		idle();

		controller.recreate();
		idle();
		assertNull(((DialogFragment) controller.get().getSupportFragmentManager()
				.findFragmentByTag("GPLAY_SERIVCES_ERROR_FRAGMENT")).getDialog());
		controller.destroy();
	}

	@Test
	public void withoutALocationProviderTheListWarnsAndOffersTheSettings() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// With every provider disabled, the activity shows its warning on start, and the neutral
		// button opens the location source settings for a result.
		for (String provider : lm.getAllProviders()) {
			shadowOf(lm).setProviderEnabled(provider, false);
		}
		TasksListActivity activity = start();

		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.NO_LOCATION_PROVIDER_WARNING), shadowOf(warning).getMessage().toString());
		warning.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void aProvidersChangedBroadcastStartsTheWatcherWithTheLastFix() {
		Location last = location(48.85, 2.35, 30);
		fix("network", last);
		TasksListActivity activity = start();
		// Other services may be started before the watcher, so the loop skips ahead to the first
		// started service carrying a fix under KEY_LOCATION_CHANGED. That fix must be the network
		// one seeded before the broadcast.
		context.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
		idle();

		Intent watcher = shadowOf(activity).getNextStartedService();
		while (!watcher.hasExtra(LocationManager.KEY_LOCATION_CHANGED)) {
			watcher = shadowOf(activity).getNextStartedService();
		}
		assertEquals(LocationWatcherService.class.getName(), watcher.getComponent().getClassName());
		assertEquals(last, watcher.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED));
	}
}
