/*
 * Configuration screen for a task list widget. Choosing a radio button stores that widget's
 * background drawable id in the "GeoTasksPrefs" preferences under
 * PREF_WIDGET_BACKGROUND_PREFIX_KEY plus the widget id. It then broadcasts an update for that one
 * widget to TaskListWidget and finishes with RESULT_OK and the id.
 */
package com.fourmob.geotasks.ui;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.actionbarsherlock.app.SherlockActivity;
import com.fourmob.geotasks.GeoTasksConstants;
import com.fourmob.geotasks.R;

@EActivity(R.layout.setup_widget)
public class SetupWidgetActivity extends SherlockActivity {

	@ViewById
	RadioGroup colorGroup;

	/**
	 * Stays 0 when the launching intent has no widget id, and the preference key and update then
	 * use 0.
	 */
	@Extra(AppWidgetManager.EXTRA_APPWIDGET_ID)
	int widgetId;

	@AfterViews
	void bindColorSelection() {
		colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				SharedPreferences preferences = getSharedPreferences("GeoTasksPrefs", MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// Any choice other than radioTransparent gets the bordered background.
				if (i == R.id.radioTransparent) {
					// Transparent background chosen
					editor.putInt(GeoTasksConstants.PREF_WIDGET_BACKGROUND_PREFIX_KEY + widgetId, R.drawable.widget_background_no_border);
				} else {
					editor.putInt(GeoTasksConstants.PREF_WIDGET_BACKGROUND_PREFIX_KEY + widgetId, R.drawable.widget_background);
				}
				// commit writes synchronously, so the value is stored before the update broadcast
				// below asks the widget to redraw.
				editor.commit();

				// Ask for widget update
				int[] ids = new int[]{widgetId};
				Intent updateIntent = new Intent(SetupWidgetActivity.this, TaskListWidget.class);
				updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
				sendBroadcast(updateIntent);

				// The host keeps the widget placed only when its configure activity says OK
				setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
				finish();
			}
		});

	}
}
