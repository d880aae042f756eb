/*
 * Redraws each home-screen widget with the tasks not yet done. The tasks are loaded once per
 * update, along with a recent device location, and then a RemoteViews tree is built for each
 * widget id. Tapping the widget opens the task list and the add button opens the task editor. Each
 * task row shows either its distance from the device or the time until it is due, and is tinted
 * when the task counts as imminent.
 */
package com.fourmob.geotasks.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.RemoteViews;

import com.fourmob.geotasks.GeoTasksConstants;
import com.fourmob.geotasks.R;
import com.fourmob.geotasks.bean.Task;
import com.fourmob.geotasks.database.TaskDatabaseHelper;
import com.fourmob.geotasks.util.ComponentFactory;
import com.fourmob.geotasks.util.GeoUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskListWidget extends AppWidgetProvider {

	@Override
	public void onUpdate(final Context context, final AppWidgetManager manager, final int[] ids) {
		// Super call...
		super.onUpdate(context, manager, ids);

		// The helper is released straight after the query. The returned list is used only after
		// that.
		final TaskDatabaseHelper helper = OpenHelperManager.getHelper(context, TaskDatabaseHelper.class);
		final Map<String, Object> map = new HashMap<String, Object>();
		// Only tasks whose isDone field is false are loaded.
		map.put("isDone", false);
		final List<Task> tasks = helper.getTaskDao().queryForFieldValues(map);
		OpenHelperManager.releaseHelper();

		// The time argument is fifteen minutes before now. A null result skips the distance
		// display for every row.
		final Location currentLocation = ComponentFactory.createLocationSource(context).getLastBestLocation(0, System.currentTimeMillis() - 15 * GeoTasksConstants.ONE_MINUTE_MILLIS);

		for (final int id : ids) {
			final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.taskslist_widget);
			// The background chosen for this widget at setup
			remoteViews.setInt(R.id.layoutRoot, "setBackgroundResource", context.getSharedPreferences(GeoTasksConstants.PREFS_NAME, Context.MODE_PRIVATE)
					.getInt(GeoTasksConstants.PREF_WIDGET_BACKGROUND_PREFIX_KEY + id, R.drawable.widget_background));
			
			final Intent titleIntent = new Intent(context, TasksListActivity_.class);
			titleIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			titleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The title and add-button intents both use request code 0, but they point at
			// different activities, so they stay separate PendingIntents.
			final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, titleIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			remoteViews.setOnClickPendingIntent(R.id.layoutRoot, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.txtvTitle, pendingIntent);
			// Clears the rows from the previous update before new ones are added.
			remoteViews.removeAllViews(R.id.layoutRoot);

			final Intent intent = new Intent(context, TaskEditActivity_.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			remoteViews.setOnClickPendingIntent(R.id.btnAdd, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			
			for (final Task task : tasks) {
				final RemoteViews line = new RemoteViews(context.getPackageName(), R.layout.taskslit_widget_item);
				line.setTextViewText(R.id.txtViewTaskName, task.getName());

				// Because && binds tighter than ||, a task not done is imminent if it has a
				// location, is not IGNORED and is IN_CONFIRMED, or if its due time has already
				// passed.
				final boolean imminent = task.isDone()? false : task.hasLocation() && (task.getStateFlag() != Task.StateFlag.IGNORED && task.getLocationFlag() == Task.LocationFlag.IN_CONFIRMED) || task.getDueTime() != null && task.getDueTime().before(Calendar.getInstance().getTime());

				// Distance wins over due time when both exist. With neither, the row keeps the
				// layout's default text.
				if (currentLocation != null && task.hasLocation()) {
					// The distance is cut to a whole number before it is formatted.
					final float dist = (int) task.getLocation().distanceTo(currentLocation);
					line.setTextViewText(R.id.txtViewDistance, GeoUtils.formatDistance(dist));
				} else if (task.getDueTime() != null) {
					// A positive diff means the task is due later and a negative one means it is
					// overdue. The unit is chosen by size. For example, 1.5 × ONE_HOUR_MILLIS
					// shows 1 hour, because integer division truncates.
					final long diff = task.getDueTime().getTime() - Calendar.getInstance().getTimeInMillis();
					if (Math.abs(diff) < GeoTasksConstants.ONE_HOUR_MILLIS) {
						final int minutes = (int) (diff / GeoTasksConstants.ONE_MINUTE_MILLIS);
						line.setTextViewText(R.id.txtViewDistance, minutes + context.getString(R.string.MINUTE_UNIT));
					} else if (Math.abs(diff) < GeoTasksConstants.ONE_DAY_MILLIS) {
						final int hours = (int) (diff / GeoTasksConstants.ONE_HOUR_MILLIS);
						line.setTextViewText(R.id.txtViewDistance, hours + context.getString(R.string.HOUR_UNIT));
					} else {
						final int days = (int) (diff / GeoTasksConstants.ONE_DAY_MILLIS);
						line.setTextViewText(R.id.txtViewDistance, days + context.getString(R.string.DAY_UNIT));
					}
				}

				if (imminent) {
					// Only imminent rows get the colour change. Other rows keep the layout colour.
					line.setTextColor(R.id.txtViewDistance, context.getResources().getColor(R.color.goldfish_color));
				}
				
				remoteViews.addView(R.id.layoutRoot, line);
			}

			// Pushes the finished view tree to this widget id, replacing what it showed before.
			manager.updateAppWidget(id, remoteViews);
		}
	}

}
