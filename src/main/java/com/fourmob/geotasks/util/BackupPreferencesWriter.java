/*
 * Writes preferences with a blocking commit and then calls BackupManager.dataChanged so Android
 * schedules a backup of the app's data; ApplyPreferencesWriter swaps commit for apply.
 */
package com.fourmob.geotasks.util;

import android.annotation.SuppressLint;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("NewApi")
public class BackupPreferencesWriter extends PreferenceCommitter {

	protected BackupManager backupManager;

	public BackupPreferencesWriter(Context context) {
		super(context);
		this.backupManager = new BackupManager(context);
	}

	@Override
	public void savePreferences(SharedPreferences.Editor editor, boolean apply) {
		editor.commit();
		backupManager.dataChanged();
	}

}
