package com.fourmob.geotasks.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fourmob.geotasks.util.TaskServiceHelper;
import com.fourmob.geotasks.util.event.LocationEvent;

public class LocationProviderStatusReceiver extends BroadcastReceiver
{

	/**
	 * Opens the preferences file, reading and writing no values, and tells the app's bus that the
	 * location should be checked again.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		context.getSharedPreferences("GeoTasksPrefs", Context.MODE_PRIVATE);
		TaskServiceHelper.getEventBus().post(new LocationEvent());

	}

}
