/*
 * Picks implementations of the base types from the platform version flags. Each method tests the
 * newest version first, so the first matching flag wins.
 */
package com.fourmob.geotasks.util;

import android.content.Context;
import android.location.LocationManager;

import com.fourmob.geotasks.GeoTasksConstants;
import com.fourmob.geotasks.base.LocationRequester;
import com.fourmob.geotasks.base.LocationSource;
import com.fourmob.geotasks.base.PreferenceWriter;
import com.fourmob.geotasks.base.TaskScheduler;

public class ComponentFactory
{

	// For location source
	public static LocationSource createLocationSource(Context context)
	{

		// Gingerbread or later gets the Gingerbread source; anything older falls back to the
		// default source.
		if (GeoTasksConstants.IS_GINGERBREAD_OR_LATER)
		{
			return new GingerbreadLocationSource(context);
		} else
		{
			return new DefaultLocationSource(context);
		}

	}

	/**
	 * Honeycomb or later gets the Honeycomb scheduler and Gingerbread the legacy one. Older
	 * platforms get null, which callers must check.
	 */
	public static TaskScheduler createTaskScheduler(Context context)
	{
		if (GeoTasksConstants.IS_HONEYCOMB_OR_LATER)
		{
			return new HoneycombTaskScheduler(context);
		} else if (GeoTasksConstants.IS_GINGERBREAD_OR_LATER)
		{
			return new LegacyTaskScheduler(context);
		}

		return null;

	}

	/**
	 * Gingerbread or later uses the criteria-based updater; older platforms use the passive
	 * updater.
	 */
	public static LocationRequester createLocationRequester(LocationManager locationManager)
	{
		if (GeoTasksConstants.IS_GINGERBREAD_OR_LATER)
		{
			return new CriteriaLocationUpdater(locationManager);
		} else
		{
			return new PassiveLocationUpdater(locationManager);
		}

	}

	/**
	 * Three tiers: apply on Gingerbread or later, backup on Froyo, and a plain commit on anything
	 * older.
	 */
	public static PreferenceWriter createPreferenceWriter(Context context)
	{
		if (GeoTasksConstants.IS_GINGERBREAD_OR_LATER)
		{
			return new ApplyPreferencesWriter(context);
		} else if (GeoTasksConstants.IS_FROYO_OR_LATER)
		{
			return new BackupPreferencesWriter(context);
		} else
		{
			return new PreferenceCommitter(context);
		}

	}

}
