/*
 * Handles a broadcast by registering for location updates and then refreshing the task scheduler.
 * A registration failure is logged and does not stop the scheduler refresh.
 */
package com.fourmob.geotasks.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fourmob.geotasks.base.TaskScheduler;
import com.fourmob.geotasks.util.ComponentFactory;
import com.fourmob.geotasks.util.TaskServiceHelper;

public class BootReceiver extends BroadcastReceiver
{

	private static final String	TAG					= BootReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent)
	{

		Log.i(TAG, "Boot intent received. Register for locations updates");

		// Without an enabled provider registration fails; the reminders are still scheduled.
		try {
			TaskServiceHelper.registerLocationUpdates(context);
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "No location provider to register with", e);
		}

		// The factory returns null below Gingerbread, so the refresh only runs on Gingerbread or
		// later.
		TaskScheduler scheduler = ComponentFactory.createTaskScheduler(context);
		if (scheduler != null)
		{
			scheduler.refresh();
		}

	}

}
