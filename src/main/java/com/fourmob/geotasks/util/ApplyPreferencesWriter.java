/*
 * Saves preferences with the editor's asynchronous apply instead of commit, then tells the
 * inherited BackupManager that backup data changed.
 */
package com.fourmob.geotasks.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("NewApi")
public class ApplyPreferencesWriter extends BackupPreferencesWriter {

	public ApplyPreferencesWriter(Context context) {
		super(context);
	}

	@Override
	public void savePreferences(SharedPreferences.Editor editor, boolean apply) {
		editor.apply();
		backupManager.dataChanged();
	}
}
