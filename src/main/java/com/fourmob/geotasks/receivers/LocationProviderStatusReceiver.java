package com.fourmob.geotasks.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocationProviderStatusReceiver extends BroadcastReceiver
{

	/**
	 * Only opens the preferences file. No values are read or written.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		context.getSharedPreferences("GeoTasksPrefs", Context.MODE_PRIVATE);

	}

}
