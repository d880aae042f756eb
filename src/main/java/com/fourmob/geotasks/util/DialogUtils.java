/*
 * Helpers that build and show dialogs and toasts titled with the app name, returning dialogs so
 * that callers can dismiss them.
 */
package com.fourmob.geotasks.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.fourmob.geotasks.R;

public class DialogUtils
{

	/**
	 * The spinner cannot be cancelled by the user, so the caller must dismiss the returned dialog.
	 */
	public static ProgressDialog showProgressDialog(Context context, CharSequence message)
	{
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(R.string.app_name);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.setMessage(message);
		dialog.show();
		return dialog;
	}

	public static ProgressDialog showLoadingDialog(Context context)
	{
		// Same dialog as above, with the localized loading text as its message.
		return showProgressDialog(context, context.getString(R.string.LOADING));

	}

	public static AlertDialog showMessageDialog(Context context, CharSequence message)
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.app_name);
		builder.setMessage(message);
		// A null listener means the OK button just dismisses the dialog.
		builder.setNeutralButton(android.R.string.ok, null);
		return builder.show();

	}

	public static void showToast(Context context, CharSequence message)
	{
		// LENGTH_SHORT shows the toast briefly; nothing is returned, so it cannot be cancelled
		// early.
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.show();
	}

}
