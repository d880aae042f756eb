/*
 * Carries out task state changes: save, complete, ignore, repeat later, reopen and delete. Each
 * one gets the shared ORMLite helper from OpenHelperManager, writes through the task DAO, releases
 * the helper, and calls refreshWidgets so event-bus subscribers and home-screen widgets redraw.
 * Reminders run through AlarmManager with a per-task service intent whose action ends in the task
 * id, which lets scheduleReminder, repeatLater and cancelReminder address the same alarm.
 */
package com.fourmob.geotasks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fourmob.geotasks.bean.Task;
import com.fourmob.geotasks.database.TaskDatabaseHelper;
import com.fourmob.geotasks.services.ReminderAlarmService;
import com.fourmob.geotasks.ui.TaskListWidget;
import com.fourmob.geotasks.util.Logger;
import com.fourmob.geotasks.util.TaskServiceHelper;
import com.fourmob.geotasks.util.events.TaskChangedEvent;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.Calendar;

public class TaskActions {

	public static void saveTask(Task task, Context context) {
		TaskDatabaseHelper databaseHelper = OpenHelperManager.getHelper(context, TaskDatabaseHelper.class);

		RuntimeExceptionDao<Task, Integer> taskDao = databaseHelper.getTaskDao();
		// Inserts the task when its id is not yet stored, otherwise updates the existing row.
		taskDao.createOrUpdate(task);

		refreshWidgets(context);
		noOp(task, databaseHelper);

		// finally we are done with the db
		OpenHelperManager.releaseHelper();
	}

	public static void completeTask(Task task, Context context) {
		TaskDatabaseHelper databaseHelper = OpenHelperManager
				.getHelper(context, TaskDatabaseHelper.class);
		boolean moved = false;
		if (task.getRepeatDays() != null) {
			Calendar calendar = Calendar.getInstance();
			// The flags follow R.array.days, Sunday first as Calendar counts from 1
			int currentDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			int nextDay = currentDay;

			// repeatDays must hold at least seven flags, one for each index the loop can reach.
			boolean[] repeatedDays = task.getRepeatDays();
			// Checks the following days in order and reaches currentDay itself last, so the same
			// weekday a week on is the final candidate; with no flag set the loop ends after seven
			// checks and the task is simply marked done.
			do {
				nextDay = (nextDay + 1) % 7;
				if (repeatedDays[nextDay]) {
					// The task moves to the next chosen day, up to a week ahead, at the same time
					// of day, and its reminder is scheduled there.
					if (task.getDueTime() != null) {
						Calendar dueTime = Calendar.getInstance();
						dueTime.setTime(task.getDueTime());
						// Days to add: Wednesday (3) to Friday (5) gives (5-3+6)%7+1 = 2; Friday
						// (5) to Monday (1) gives (1-5+6)%7+1 = 3; the same weekday gives 7.
						calendar.add(Calendar.DATE, (nextDay - currentDay + 6) % 7 + 1);
						calendar.set(Calendar.HOUR_OF_DAY, 0);
						calendar.set(Calendar.MINUTE, 0);
						calendar.set(Calendar.SECOND, 0);
						calendar.set(Calendar.MILLISECOND, 0);
						// The due date is that day at midnight; the due time then takes the old
						// hour and minute, with seconds and milliseconds left at zero.
						task.setDueDate(calendar.getTime());
						calendar.set(Calendar.HOUR_OF_DAY, dueTime.get(Calendar.HOUR_OF_DAY));
						calendar.set(Calendar.MINUTE, dueTime.get(Calendar.MINUTE));
						task.setDueTime(calendar.getTime());
						scheduleReminder(task, context);
						moved = true;
					}
					// Stops at the first chosen day; when the task has no due time it is not moved
					// and so ends up done.
					break;
				}
			} while (nextDay != currentDay);
		}
		// Both flags are cleared, so a completed task keeps no IGNORED or IN_REPEAT state; a task
		// moved to its next day stays open.
		task.setDone(!moved);
		task.setStateFlag(null);
		task.setLocationFlag(null);
		databaseHelper.getTaskDao().update(task);
		refreshWidgets(context);
		noOp(task, databaseHelper);
		OpenHelperManager.releaseHelper();
	}

	public static void ignoreTask(Task task, Context context) {
		TaskDatabaseHelper databaseHelper = OpenHelperManager
				.getHelper(context, TaskDatabaseHelper.class);
		task.setStateFlag(Task.StateFlag.IGNORED);
		databaseHelper.getTaskDao().update(task);
		refreshWidgets(context);
		noOp(task, databaseHelper);
		OpenHelperManager.releaseHelper();
	}

	public static void repeatLater(Task task, Context context) {
		TaskDatabaseHelper databaseHelper = OpenHelperManager
				.getHelper(context, TaskDatabaseHelper.class);
		// Marks the task as waiting to be reminded again; the helper is released before scheduling
		// because the alarm needs no database.
		task.setStateFlag(Task.StateFlag.IN_REPEAT);
		databaseHelper.getTaskDao().update(task);
		refreshWidgets(context);
		OpenHelperManager.releaseHelper();

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long time = System.currentTimeMillis()
				+ GeoTasksConstants.REPEAT_DELAY_MILLIS;

		Intent reminderServiceIntent = new Intent(context, ReminderAlarmService.class);
		// Same action as scheduleReminder, so this replaces the task's existing alarm and
		// cancelReminder can find it; extras alone would not tell PendingIntents apart.
		reminderServiceIntent.setAction("TaskAlarm" + task.getId());
		reminderServiceIntent.putExtra("taskId", task.getId());
		PendingIntent operation = PendingIntent.getService(context, 0, reminderServiceIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(operation);
		alarmManager.set(AlarmManager.RTC_WAKEUP, time, operation);
	}

	public static void reopenTask(Task task, Context context) {
		TaskDatabaseHelper databaseHelper = OpenHelperManager
				.getHelper(context, TaskDatabaseHelper.class);
		task.setDone(false);
		task.setStateFlag(null);
		task.setLocationFlag(null);
		databaseHelper.getTaskDao().update(task);
		refreshWidgets(context);
		noOp(task, databaseHelper);
		OpenHelperManager.releaseHelper();
	}

	public static void deleteTask(Task task, Context context) {
		TaskDatabaseHelper databaseHelper = OpenHelperManager
				.getHelper(context, TaskDatabaseHelper.class);
		// Only a task with a due time, or one that repeatLater set in repeat, can hold an alarm to
		// cancel.
		if (task.getDueTime() != null || task.getStateFlag() == Task.StateFlag.IN_REPEAT) {
			cancelReminder(task, context);
		}
		databaseHelper.getTaskDao().deleteById(task.getId());
		refreshWidgets(context);
		OpenHelperManager.releaseHelper();
	}

	/**
	 * Posts on the shared EventBus first, then sends an update broadcast listing every
	 * TaskListWidget instance id so the provider redraws all of them.
	 */
	public static void refreshWidgets(Context context) {
		// Post a refresh event on the event bus
		TaskServiceHelper.getEventBus().post(new TaskChangedEvent());
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName thisWidget = new ComponentName(context, TaskListWidget.class);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

		// Notify the provider to refresh the widget
		Intent broadcastIntent = new Intent(context, TaskListWidget.class);
		broadcastIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		broadcastIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		context.sendBroadcast(broadcastIntent);
	}

	private static void noOp(Task task, TaskDatabaseHelper databaseHelper) {
		// Intentionally empty
	}

	/**
	 * Needs a non-null due time; the alarm wakes the device at that moment and starts
	 * ReminderAlarmService with the task id.
	 */
	public static void scheduleReminder(Task task, Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long time = task.getDueTime().getTime();
		Intent reminderServiceIntent = new Intent(context, ReminderAlarmService.class);
		reminderServiceIntent.setAction("TaskAlarm" + task.getId());
		reminderServiceIntent.putExtra("taskId", task.getId());
		PendingIntent operation = PendingIntent.getService(context, 0, reminderServiceIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		// Cancelling first removes any alarm already set with a matching intent before the new one
		// is registered.
		alarmManager.cancel(operation);
		alarmManager.set(AlarmManager.RTC_WAKEUP, time, operation);

		// Logger drops info output unless BuildFlags.DEBUG is set, so this line only appears in
		// debug builds.
		Logger.logInfo(TaskActions.class.getSimpleName(),
				"Alarm setted for task " + task.getName() + " at " + task.getDueTime());
	}

	/**
	 * Rebuilds the intent scheduleReminder and repeatLater use so the alarm they set matches and
	 * is removed; nothing is scheduled in its place.
	 */
	public static void cancelReminder(Task task, Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent reminderServiceIntent = new Intent(context, ReminderAlarmService.class);
		reminderServiceIntent.setAction("TaskAlarm" + task.getId());
		reminderServiceIntent.putExtra("taskId", task.getId());
		PendingIntent operation = PendingIntent.getService(context, 0, reminderServiceIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(operation);

		Logger.logInfo(TaskActions.class.getSimpleName(), "Alarm cancelled for task "
				+ task.getName() + " at " + task.getDueTime());
	}
}
