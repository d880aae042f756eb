/*
 * A preference writer that always saves with a synchronous commit.
 */
package com.fourmob.geotasks.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fourmob.geotasks.base.PreferenceWriter;

public class PreferenceCommitter extends PreferenceWriter
{

	public PreferenceCommitter(Context context)
	{
		super(context);
	}

	@Override
	public void savePreferences(SharedPreferences.Editor editor, boolean apply)
	{
		// The apply flag is ignored and commit's result is discarded.
		editor.commit();
	}

}
