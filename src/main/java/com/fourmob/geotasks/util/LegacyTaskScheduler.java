/*
 * Sets reminder alarms by walking every task not marked done and handing each one with a due time
 * after now to TaskActions.scheduleReminder. The shared ORMLite helper is borrowed for the query
 * and released afterwards.
 */
package com.fourmob.geotasks.util;

import android.content.Context;

import com.fourmob.geotasks.TaskActions;
import com.fourmob.geotasks.base.TaskScheduler;
import com.fourmob.geotasks.bean.Task;
import com.fourmob.geotasks.database.TaskDatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.Date;

/**
 * Scheduling is the reminder alarm of each open task whose due time is still ahead.
 */
public class LegacyTaskScheduler implements TaskScheduler
{

	protected Context	context;

	public LegacyTaskScheduler(Context context)
	{
		this.context = context;
	}

	@Override
	public void refresh()
	{
		TaskDatabaseHelper databaseHelper = OpenHelperManager.getHelper(context, TaskDatabaseHelper.class);
		Date now = new Date();
		// queryForEq matches the isDone column by name, so renaming that Task field breaks this
		// query.
		for (Task task : databaseHelper.getTaskDao().queryForEq("isDone", false))
		{
			// A task with no due time, or one due now or earlier, gets no alarm.
			if (task.getDueTime() != null && task.getDueTime().after(now))
			{
				TaskActions.scheduleReminder(task, context);
			}
		}
		OpenHelperManager.releaseHelper();
	}

}
