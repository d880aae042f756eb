package com.fourmob.geotasks.services;

import android.app.IntentService;
import android.content.Intent;

import com.fourmob.geotasks.database.TaskDatabaseHelper;
import com.fourmob.geotasks.bean.Task;
import com.fourmob.geotasks.util.TaskServiceHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;

public class ReminderAlarmService extends IntentService
{

	public static final String	TASK_ALARM_ACTION			= "TaskAlarm";
	
	public static final String	EXTRA_TASK_ID				= "taskId";

	public ReminderAlarmService()
	{
		super(ReminderAlarmService.class.getSimpleName());
	}

	/**
	 * Creates an IntentService. Invoked by your subclass's constructor.
	 * 
	 * @param name
	 *            Used to name the worker thread, important only for debugging.
	 */
	public ReminderAlarmService(String name)
	{
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		
		// When alarm activates, check if task exists, and is not done. If so, notify it
		
		TaskDatabaseHelper dbHelper = OpenHelperManager.getHelper(this, TaskDatabaseHelper.class);
		
		// A missing extra gives -1, which matches no task, so queryForId returns null and no
		// reminder is shown.
		int taskId = intent.getIntExtra(EXTRA_TASK_ID, -1);
		
		Task task = dbHelper.getTaskDao().queryForId(taskId);
		
		// Tasks that were deleted or completed before the alarm fired are silently skipped.
		if (null != task && !task.isDone()) {
		
			ArrayList<Task> tasks = new ArrayList<Task>();
			
			tasks.add(task);
			
			TaskServiceHelper.showTaskReminder(this, tasks);
		}
		
		// This release balances the getHelper call at the start of this method.
		OpenHelperManager.releaseHelper();

	}

}
