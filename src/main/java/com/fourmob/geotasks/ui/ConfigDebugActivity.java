/*
 * Debug screen for location-tracking settings and the stored location log. Two spinners read and
 * write the GeoTasksPrefs preferences: the minimum update time, shown as whole minutes 0 to 10 and
 * stored in milliseconds, and the minimum distance, shown as 0 to 50 in steps of 5. Each selection
 * commits its value and then calls TaskServiceHelper.registerLocationUpdates. A list shows every
 * logged LogLocation, newest first, with each entry's distance to the one above it. The menu
 * either deletes all logged locations or opens them on a map.
 */
package com.fourmob.geotasks.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fourmob.geotasks.GeoTasksConstants;
import com.fourmob.geotasks.R;
import com.fourmob.geotasks.bean.LogLocation;
import com.fourmob.geotasks.database.TaskDatabaseHelper;
import com.fourmob.geotasks.util.TaskServiceHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;

public class ConfigDebugActivity extends SherlockActivity {

	/**
	 * Filled from the database in onCreate and emptied by the Clear menu action.
	 */
	ArrayAdapter<LogLocation> logAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_debug);

		SharedPreferences settings = getSharedPreferences("GeoTasksPrefs", MODE_PRIVATE);

		// These key strings must match the ones the spinner listeners below write.
		long timeValue = settings.getLong("PREF_MIN_TIMES_UPDATES", GeoTasksConstants.DEFAULT_MIN_TIME_MILLIS);
		long distanceValue = settings.getLong("PREF_MIN_DISANCE_UPDATES", GeoTasksConstants.DEFAULT_MIN_DISTANCE_METERS);

		Spinner timeSpinner = (Spinner)findViewById(R.id.spinTime);
		ArrayAdapter<Long> timeAdapter = new ArrayAdapter<Long>(this, android.R.layout.simple_spinner_item, android.R.id.text1);
		timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// If the stored time matches no whole minute from 0 to 10, the selection stays at index 0.
		int selected = 0;
		for (long i = 0; i <= 10; i += 1) {
			timeAdapter.add(i);
			// Entries are minutes but the preference is in milliseconds, so each count is scaled
			// by ONE_MINUTE_MILLIS before comparing. Right after add, the matching entry's index
			// is getCount() - 1.
			if(i * GeoTasksConstants.ONE_MINUTE_MILLIS == timeValue)
				selected = timeAdapter.getCount() - 1;
		}
		timeSpinner.setAdapter(timeAdapter);
		timeSpinner.setSelection(selected);
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				SharedPreferences settings = getSharedPreferences("GeoTasksPrefs", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// The chosen minutes are converted back to milliseconds; for example, position 3
				// holds 3, which is stored as 3 * ONE_MINUTE_MILLIS.
				editor.putLong("PREF_MIN_TIMES_UPDATES", ((Long)parent.getAdapter().getItem(position)) * GeoTasksConstants.ONE_MINUTE_MILLIS);
				// commit writes synchronously, so the value is saved before
				// registerLocationUpdates is called.
				editor.commit();

				TaskServiceHelper.registerLocationUpdates(ConfigDebugActivity.this);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		Spinner distanceSpinner = (Spinner)findViewById(R.id.spinDistance);
		ArrayAdapter<Long> distanceAdapter = new ArrayAdapter<Long>(this, android.R.layout.simple_spinner_item, android.R.id.text1);
		distanceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		int selectedDistance = 0;
		// There are eleven entries: 0, 5, ..., 50. A stored value off this grid, such as 12,
		// leaves index 0 selected.
		for (long i = 0; i <= 50; i += 5){
			distanceAdapter.add(i);
			if(i == distanceValue)
				selectedDistance = distanceAdapter.getCount() - 1;
		}
		distanceSpinner.setAdapter(distanceAdapter);
		distanceSpinner.setSelection(selectedDistance);
		distanceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				SharedPreferences settings = getSharedPreferences("GeoTasksPrefs", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// Unlike the time spinner, the distance is stored as the shown value with no
				// scaling.
				editor.putLong("PREF_MIN_DISANCE_UPDATES", (Long)parent.getAdapter().getItem(position));
				editor.commit();

				TaskServiceHelper.registerLocationUpdates(ConfigDebugActivity.this);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		ListView listTasks = (ListView) findViewById(R.id.listTasks);
		logAdapter = new ArrayAdapter<LogLocation>(this, android.R.layout.simple_list_item_1, android.R.id.text1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);

				// each entry shows its distance to the entry above it; the first one is compared with itself
				LogLocation location = getItem(position);
				LogLocation other = null;
				// Because the list is sorted newest first, the entry above is the next newer log,
				// so each distance is measured to the location recorded after it.
				if(position == 0)
					other = location;
				else
					other = getItem(position - 1);

				((TextView)row.findViewById(android.R.id.text1)).setText(location.toStringWithDistance(other));

				return row;
			}
		};
		// The helper is obtained here and released once loading ends; the DAO is used only in
		// between.
		RuntimeExceptionDao<LogLocation, Integer> logLocationDao = OpenHelperManager.getHelper(this, TaskDatabaseHelper.class).getLogLocationDao();
		try {
			// orderBy on time with ascending false puts the newest log at position 0.
			for(LogLocation loc : logLocationDao.query(logLocationDao.queryBuilder().orderBy("time", false).prepare()))
				logAdapter.add(loc);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		listTasks.setAdapter(logAdapter);
		OpenHelperManager.releaseHelper();
	}


	@Override 
	public boolean onCreateOptionsMenu(Menu menu) { 
		super.onCreateOptionsMenu(menu);
		// Item ids 99 and 100 are the ones matched in onOptionsItemSelected.
		menu.add(0, 99, 0, "Clear");
		menu.add(0, 100, 0, "map");
		return true; 
	} 

	@Override 
	public boolean onOptionsItemSelected(MenuItem item) { 
		if(item.getItemId() == 99){
			TaskDatabaseHelper dbHelper = OpenHelperManager.getHelper(this, TaskDatabaseHelper.class);
			try {
				// A delete builder with no where clause removes every row of the log table.
				dbHelper.getLogLocationDao().delete(dbHelper.getLogLocationDao().deleteBuilder().prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			OpenHelperManager.releaseHelper();
			// The on-screen list is cleared even if the database delete failed.
			logAdapter.clear();
			logAdapter.notifyDataSetChanged();
		}else if(item.getItemId() == 100)
			startActivity(new Intent(this, LogLocationMapActivity.class));

		// Both handled ids still fall through to the superclass.
		return super.onOptionsItemSelected(item); 
	} 
}
