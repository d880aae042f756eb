/*
 * Gathers the SharedPreferences file and key names, the reminder notification id, millisecond time
 * units with update defaults, and Android API-level checks shared across the app.
 */
package com.fourmob.geotasks;

import android.os.Build;

public interface GeoTasksConstants {
    public static final String PREF_GTASK_SYNC_ENABLED_KEY = "PREF_GTASK_SYNC_ENABLED";
    public static final String PREF_LAST_GTASK_SYNC_KEY = "PREF_LAST_GTASK_SYNC";
	public static final String PREF_SHOW_COMPLEX_TASK_ALERT_KEY = "PREF_SHOW_COMPLEX_TASK_ALERT";
	public static final String PREF_MIN_DISTANCE_KEY = "PREF_MIN_DISANCE_UPDATES";
	public static final String PREF_MIN_TIME_KEY = "PREF_MIN_TIMES_UPDATES";
	public static final String PREF_WIDGET_BACKGROUND_PREFIX_KEY = "PREF_MIN_TIMES_UPDATES_";
	public static final String PREFS_NAME = "GeoTasksPrefs";
	public static final String PREF_CURRENT_PROVIDER_KEY = "PREF_CURRENT_PROVIDER";
	/**
	 * One fixed id, so each reminder notification replaces the previous one and cancelTaskReminder
	 * removes it.
	 */
	public static final int TASKS_NOTIFICATION_ID = 999;
	// 5 minutes
	public static final long REPEAT_DELAY_MILLIS = 5 * 60 * 1000;

	public static final long ONE_MINUTE_MILLIS = 1L * 60L * 1000L;
	public static final long ONE_HOUR_MILLIS = 60L * ONE_MINUTE_MILLIS;
	/**
	 * 24 × 60 × 60,000 = 86,400,000 ms.
	 */
	public static final long ONE_DAY_MILLIS = 24L * ONE_HOUR_MILLIS;

	/**
	 * 60,000 ms; with DEFAULT_DISTANCE_METERS it is the fallback for the update settings read in
	 * registerLocationUpdates.
	 */
	public static final long DEFAULT_MIN_TIME_MILLIS = 1 * 60L * 1000L;
	public static final int DEFAULT_MIN_DISTANCE_METERS = 50;
	public static final int DEFAULT_DISTANCE_METERS = 50;

    /**
     * SDK_INT is not a compile-time constant, so these flags are computed on the device when the
     * interface is first loaded.
     */
    public static final boolean IS_JELLY_BEAN_OR_LATER = Build.VERSION.SDK_INT >= 16;
    public static final boolean IS_ICE_CREAM_SANDWICH_OR_LATER = Build.VERSION.SDK_INT >= 14;
    public static final boolean IS_GINGERBREAD_OR_LATER = Build.VERSION.SDK_INT >= 9;
    public static final boolean IS_HONEYCOMB_OR_LATER = Build.VERSION.SDK_INT >= 11;
    public static final boolean IS_FROYO_OR_LATER = Build.VERSION.SDK_INT >= 8;
    public static final boolean IS_ECLAIR_OR_LATER = Build.VERSION.SDK_INT >= 5;
}
