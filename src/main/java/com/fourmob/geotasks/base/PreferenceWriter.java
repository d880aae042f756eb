/*
 * Base for saving an editor's changes; savePreferences does nothing unless a subclass overrides
 * it.
 */
package com.fourmob.geotasks.base;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferenceWriter
{

	protected Context	context;

	protected PreferenceWriter(Context context)
	{
		this.context = context;
	}

	public void savePreferences(SharedPreferences.Editor editor, boolean apply)
	{

	}

}
