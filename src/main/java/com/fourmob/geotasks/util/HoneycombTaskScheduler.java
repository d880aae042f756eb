/*
 * Adds nothing to LegacyTaskScheduler; it only passes the context on.
 */
package com.fourmob.geotasks.util;

import android.content.Context;

/**
 * The reminder alarms are set the same way from Honeycomb on.
 */
public class HoneycombTaskScheduler extends LegacyTaskScheduler
{

	public HoneycombTaskScheduler(Context context)
	{
		super(context);
	}

}
