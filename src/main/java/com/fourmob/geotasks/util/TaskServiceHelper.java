/*
 * Ties task events to Android services: it owns the one Guava EventBus the app posts task changes
 * on, builds the reminder notification for one or several due tasks, and registers location
 * updates that start LocationWatcherService. The notification's action buttons send broadcasts
 * carrying the task to TaskActionReceiver, and tapping it opens TasksListActivity_ with the first
 * task. registerLocationUpdates reads the minimum time and distance from the GeoTasksPrefs file
 * and records the network provider as current.
 */
package com.fourmob.geotasks.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;

import com.fourmob.geotasks.GeoTasksConstants;
import com.fourmob.geotasks.R;
import com.fourmob.geotasks.bean.Task;
import com.fourmob.geotasks.receivers.TaskActionReceiver;
import com.fourmob.geotasks.services.LocationWatcherService;
import com.fourmob.geotasks.ui.TasksListActivity_;
import com.fourmob.geotasks.base.LocationRequester;
import com.google.common.eventbus.EventBus;

import java.util.List;

public class TaskServiceHelper {

	/**
	 * Created once per process; subscribers registered here receive the TaskChangedEvent that
	 * TaskActions.refreshWidgets posts.
	 */
	private static final EventBus EVENT_BUS = new EventBus();

	public static final EventBus getEventBus() {
		return EVENT_BUS;
	}

	/**
	 * tasks must not be empty, since the first element is read before the size is checked.
	 */
	public static void showTaskReminder(Context context, List<Task> tasks) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

        StringBuilder additionalInformation = new StringBuilder();
		Intent notificationIntent = new Intent(context, TasksListActivity_.class);
		notificationIntent.setAction("REMINDER");
		// Even with several tasks, only the first is passed to the activity.
		notificationIntent.putExtra("task_to_ring", tasks.get(0));
        if(GeoTasksConstants.IS_HONEYCOMB_OR_LATER) {
            // CLEAR_TASK exists only from API 11, hence the check; together with NEW_TASK it
            // clears the activity's existing task before starting.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 0 and UPDATE_CURRENT reuse one PendingIntent, replacing its extras with the
		// newest first task.
		PendingIntent detailsIntent = PendingIntent.getActivity(context, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder nBuilder = new Notification.Builder(context);
		if (tasks.size() == 1) {
            Task task = tasks.get(0);
			// create intents for notification views
            String notificationTitle = context.getString(R.string.TODO) + " : " + task.getName();

            nBuilder.setContentTitle(notificationTitle);
            nBuilder.setTicker(notificationTitle);
            // Content text is description and address joined by " - ", either one alone, or left
            // unset when both are empty.
            if(!TextUtils.isEmpty(task.getDescription())) {
                additionalInformation.append(task.getDescription());
            }
            if(!TextUtils.isEmpty(task.getAddress())) {
                if(additionalInformation.length() > 0) {
                    additionalInformation.append(" - ");
                }
                additionalInformation.append(task.getAddress());
            }
            if(additionalInformation.length() > 0) {
                nBuilder.setContentText(additionalInformation.toString());
            }

            Intent actionTaskDone = new Intent(context, TaskActionReceiver.class);
            // Each button's broadcast has its own action, so the three PendingIntents stay
            // distinct despite sharing request code 0; CANCEL_CURRENT drops an earlier one so the
            // extra holds this task.
            actionTaskDone.setAction("com.fourmob.geotasks.TASK_DONE");
            actionTaskDone.putExtra("TASK", task);
            PendingIntent actionTaskDonePI = PendingIntent.getBroadcast(context, 0,
                    actionTaskDone, PendingIntent.FLAG_CANCEL_CURRENT);
            nBuilder.addAction(R.drawable.ic_notif_action_done, context.getString(R.string.MARK_DONE),
                    actionTaskDonePI);

            // The TASK_LATER button is offered only for tasks with a location.
            if(task.hasLocation()) {
                Intent actionRemindInAMomentMapTask = new Intent(context, TaskActionReceiver.class);
                actionRemindInAMomentMapTask.setAction("com.fourmob.geotasks.TASK_LATER");
                actionRemindInAMomentMapTask.putExtra("TASK", task);
                PendingIntent actionRemindInAMomentMapTaskPI = PendingIntent.getBroadcast(context, 0,
                        actionRemindInAMomentMapTask, PendingIntent.FLAG_CANCEL_CURRENT);
                nBuilder.addAction(R.drawable.ic_notif_action_later, context.getString(R.string.IGNORE_TASK_SHORT),
                        actionRemindInAMomentMapTaskPI);
            }

            Intent actionRepeatTaskIn5Minutes = new Intent(context, TaskActionReceiver.class);
            actionRepeatTaskIn5Minutes.setAction("com.fourmob.geotasks.TASK_REPEAT");
            actionRepeatTaskIn5Minutes.putExtra("TASK", task);
            PendingIntent actionRepeatTaskIn5MinutesPI = PendingIntent.getBroadcast(context, 0,
                    actionRepeatTaskIn5Minutes, PendingIntent.FLAG_CANCEL_CURRENT);
            nBuilder.addAction(R.drawable.ic_notif_action_repeat, context.getString(R.string.REPEAT_TASK_IN_5_MINUTES_SHORT),
                    actionRepeatTaskIn5MinutesPI);
		} else {
            for (Task task : tasks) {
                additionalInformation.append(task.getName());
                additionalInformation.append(", ");
            }
            // Cuts the trailing separator: tasks A and B build "A, B, ", which becomes "A, B".
            additionalInformation.setLength(additionalInformation.length() - 2);

            // Title and ticker are the count followed by the X_TASKS_TO_DO text, e.g. "3" then
            // that string for three tasks.
            nBuilder.setContentTitle(tasks.size() + context.getString(R.string.X_TASKS_TO_DO));
            nBuilder.setContentText(additionalInformation.toString());
            nBuilder.setTicker(tasks.size() + context.getString(R.string.X_TASKS_TO_DO));
            nBuilder.setDefaults(Notification.DEFAULT_SOUND);
		}
        nBuilder.setSmallIcon(R.drawable.ic_stat_task_todo);
        nBuilder.setContentIntent(detailsIntent);
        nBuilder.setPriority(Notification.PRIORITY_HIGH);
		// Light flashing and three vibrations
        nBuilder.setLights(268404736, 300, 1000); //300 on+ 1000 off
        nBuilder.setAutoCancel(true);
        nBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        // No delay, then three 600 ms buzzes separated by 300 ms pauses, 2,400 ms in all.
        nBuilder.setVibrate(new long[]{0, 600, 300, 600, 300, 600} );
        Notification n = nBuilder.build();

        n.flags |= Notification.FLAG_SHOW_LIGHTS;

		// The fixed id replaces any reminder still shown, so one notification covers all pending
		// reminders.
		nm.notify(GeoTasksConstants.TASKS_NOTIFICATION_ID, n);
	}

	public static void cancelTaskReminder(Context context) {
		// Get a reference to the NotificationManager:
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(GeoTasksConstants.TASKS_NOTIFICATION_ID);
	}

	public static void registerLocationUpdates(Context context) {

		Log.i("GeoTasks", "Register for location update");
		// Request code 1 with FLAG_CANCEL_CURRENT; the same operation is passed to all three
		// requests below, so every fix, whatever its source, starts LocationWatcherService.
		PendingIntent operation = PendingIntent.getService(context, 1, new Intent(context,
				LocationWatcherService.class), PendingIntent.FLAG_CANCEL_CURRENT);

		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		LocationRequester locationRequester = ComponentFactory
				.createLocationRequester(locationManager);

		Criteria locationCrit = new Criteria();
		locationCrit.setPowerRequirement(Criteria.POWER_MEDIUM);
		locationCrit.setPowerRequirement(Criteria.POWER_LOW);

		// Minimum time defaults to 60,000 ms and minimum distance to 50 m; both are read as long
		// values from GeoTasksPrefs.
		SharedPreferences settings = context.getSharedPreferences(
				GeoTasksConstants.PREFS_NAME, Context.MODE_PRIVATE);

		// Removes updates registered for this operation before the new requests.
		locationManager.removeUpdates(operation);

		// The criteria go to the requester, which fails when no enabled provider meets them.
		locationRequester.requestUpdates(settings.getLong(GeoTasksConstants.PREF_MIN_TIME_KEY,
				GeoTasksConstants.DEFAULT_MIN_TIME_MILLIS), settings.getLong(
				GeoTasksConstants.PREF_MIN_DISTANCE_KEY,
				GeoTasksConstants.DEFAULT_DISTANCE_METERS), locationCrit, operation);

		// Network updates are asked for directly as well, with the same settings, whatever
		// provider the criteria picked.
		locationManager
				.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, settings.getLong(
						GeoTasksConstants.PREF_MIN_TIME_KEY,
						GeoTasksConstants.DEFAULT_MIN_TIME_MILLIS), settings.getLong(
						GeoTasksConstants.PREF_MIN_DISTANCE_KEY,
						GeoTasksConstants.DEFAULT_DISTANCE_METERS), operation);

		// The passive provider exists only from API 8.
		if (GeoTasksConstants.IS_FROYO_OR_LATER) {
			locationRequester.scheduleRepeating(
					settings.getLong(GeoTasksConstants.PREF_MIN_TIME_KEY,
							GeoTasksConstants.DEFAULT_MIN_TIME_MILLIS), settings.getLong(
							GeoTasksConstants.PREF_MIN_DISTANCE_KEY,
							GeoTasksConstants.DEFAULT_DISTANCE_METERS), operation);
		}

		SharedPreferences.Editor editor = settings.edit();
		// Records the network provider as current, committed synchronously.
		editor.putString(GeoTasksConstants.PREF_CURRENT_PROVIDER_KEY,
				LocationManager.NETWORK_PROVIDER);
		editor.commit();

	}

}
