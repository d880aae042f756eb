/*
 * Turns a notification action broadcast into a task operation, chosen by the intent action, for
 * the serialized task in the extra.
 */
package com.fourmob.geotasks.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fourmob.geotasks.TaskActions;
import com.fourmob.geotasks.bean.Task;
import com.fourmob.geotasks.util.TaskServiceHelper;

public class TaskActionReceiver extends BroadcastReceiver
{

	public static final String	ACTION_DONE		= "com.fourmob.geotasks.TASK_DONE";

	public static final String	ACTION_LATER	= "com.fourmob.geotasks.TASK_LATER";

	public static final String	ACTION_REPEAT	= "com.fourmob.geotasks.TASK_REPEAT";

	public static final String	EXTRA_TASK		= "TASK";

	@Override
	public void onReceive(Context context, Intent intent)
	{

		String action = intent.getAction();
		// If the extra is missing, the task is null and the whole broadcast is ignored.
		Task task = (Task) intent.getSerializableExtra(EXTRA_TASK);

		if (null != task)
		{
			if (ACTION_DONE.equals(action))
			{
				TaskActions.completeTask(task, context);
			} else if (ACTION_LATER.equals(action))
			{
				TaskActions.ignoreTask(task, context);
			} else if (ACTION_REPEAT.equals(action))
			{
				TaskActions.repeatLater(task, context);
			}

			// Runs for any non-null task, even when the action matches none of the three, so the
			// reminder is cancelled either way.
			TaskServiceHelper.cancelTaskReminder(context);
		}

	}

}
