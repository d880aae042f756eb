/*
 * Creates or edits a Task through a form with name, description, location, due date and time, and
 * repeat days, plus a small map preview of the location. onCreate wires the views, initialises the
 * map, takes the task from the intent or makes a new one, and calls populateFields to fill the
 * form. Tapping the map opens SetLocationActivity, and onActivityResult redraws the location. Done
 * runs validateAndSave, which may ask for confirmation, then saveTask copies the form into the
 * task, clears switched-off sections, stores it, schedules the reminder alarm and finishes. The
 * listeners share the task object and the repeatDays array.
 */
package com.fourmob.geotasks.ui;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.EActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockMapActivity;
import com.fourmob.geotasks.R;
import com.fourmob.geotasks.TaskActions;
import com.fourmob.geotasks.bean.Task;
import com.fourmob.geotasks.services.ReminderAlarmService;
import com.fourmob.geotasks.util.DialogUtils;
import com.fourmob.geotasks.util.Logger;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * The switches only show or hide their sections. Whether location, date or repeat data is kept is
 * decided from the switch states at save time.
 */
@EActivity
public class TaskEditActivity extends SherlockMapActivity {

	/**
	 * Optional name used to prefill a new task. It is read only when no task extra is present.
	 */
	public final static String EXTRA_TASK_NAME = "task_name";

	/**
	 * Carries an existing Task as a Serializable, both into this screen and out to
	 * SetLocationActivity.
	 */
	public final static String EXTRA_TASK = "task";

	/**
	 * Request code checked in onActivityResult to recognise results from SetLocationActivity.
	 */
	private static final int REQUEST_CODE_LOCATION = 100;

	private MapView mapView;

	/**
	 * Stays null until setUpMap gets a map from the MapView, and showLocationOnMap draws nothing
	 * while it is null.
	 */
	private GoogleMap googleMap;
	/**
	 * The one marker on the preview map. It is removed before a new one is added.
	 */
	private Marker marker;

	private EditText nameEdit, descriptionEdit;

	private View locationLayout, dateLayout, repeatLayout;

	private CompoundButton locationSwitch, dateSwitch, repeatSwitch;

	private TextView dueTimeText, dueDateText, addressText, repeatText;

	private Task task;

	/**
	 * Locale-dependent formats used to render the due date and time labels.
	 */
	private DateFormat dateFormat, timeFormat;

	/**
	 * One flag per entry of R.array.days and R.array.days_short, matched by index. The field can
	 * be replaced by another array reference in populateFields and showRepeatDialog.
	 */
	private boolean[] repeatDays = new boolean[7];

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_edit_container);

		nameEdit = (EditText) findViewById(R.id.edtTxtName);
		descriptionEdit = (EditText) findViewById(R.id.edtTxtDesc);
		dueDateText = (TextView) findViewById(R.id.txtViewDueDate);
		dueTimeText = (TextView) findViewById(R.id.txtViewDueTime);
		addressText = (TextView) findViewById(R.id.txtViewAddr);
		repeatText = (TextView) findViewById(R.id.txtViewRepeat);
		mapView = (MapView) findViewById(R.id.mapView);
		locationSwitch = (CompoundButton) findViewById(R.id.switchLocation);
		dateSwitch = (CompoundButton) findViewById(R.id.switchDate);
		repeatSwitch = (CompoundButton) findViewById(R.id.switchRepeat);
		locationLayout = findViewById(R.id.layoutLocation);
		dateLayout = findViewById(R.id.layoutDate);
		repeatLayout = findViewById(R.id.layoutRepeat);

		dateFormat = android.text.format.DateFormat.getMediumDateFormat(TaskEditActivity.this);
		timeFormat = android.text.format.DateFormat.getTimeFormat(TaskEditActivity.this);

		// MapView needs each lifecycle callback forwarded, starting here and continuing in
		// onResume, onPause, onDestroy, onLowMemory and onSaveInstanceState.
		mapView.onCreate(savedInstanceState);

		try {
			// If Play Services are missing, a dialog is shown and onCreate returns before any
			// listener is wired or the task is loaded. Both OK and cancel close the screen.
			MapsInitializer.initialize(this);
		} catch (final GooglePlayServicesNotAvailableException e) {
			Logger.logError(this, "Google Play Services not available", e);

			final AlertDialog.Builder builder = new AlertDialog.Builder(
					TaskEditActivity.this);
			builder.setMessage(getString(R.string.GOOGLE_PLAY_SERVICES_NOT_AVAILABLE));
			builder.setNeutralButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(
								final DialogInterface dialogInterface,
								final int i) {
							finish();
						}
					});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					finish();
				}
			});
			builder.show();
			return;
		}

		// getMap may still return null here, so onResume tries again.
		setUpMap();

		// The whole preview area is tappable. The current task is passed along so the location
		// picker can start from it.
		findViewById(R.id.mapViewWrapper).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(final View view) {
						final Intent intent = new Intent(
								TaskEditActivity.this, SetLocationActivity.class);
						intent.putExtra(EXTRA_TASK, task);
						startActivityForResult(intent, REQUEST_CODE_LOCATION);
					}
				});

		dueDateText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(final DatePicker datePicker,
							final int year, final int month, final int day) {
						final Calendar cal = Calendar.getInstance();
						// Sets the hour and minute to zero. Seconds and milliseconds keep the
						// values of the moment the date was picked.
						cal.set(year, month, day, 0, 0);
						task.setDueDate(cal.getTime());
						dueDateText.setText(dateFormat.format(task
								.getDueDate()));

						// Moves the due time onto the new day and keeps its hour and minute. For
						// example, a due time of 14:30 on one day becomes 14:30 on the picked day.
						cal.setTime(task.getDueTime());
						cal.set(year, month, day);
						task.setDueTime(cal.getTime());
					}
				};
				// The picker opens on the current due date, or on today when there is none.
				final Calendar cal = Calendar.getInstance();
				if (task.getDueDate() != null) {
					cal.setTime(task.getDueDate());
				}
				new DatePickerDialog(TaskEditActivity.this, dateSetListener,
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
						cal.get(Calendar.DATE)).show();
			}
		});

		dueTimeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {

				final TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(final TimePicker timePicker,
							final int hour, final int minutes) {
						final Calendar cal = Calendar.getInstance();
						// The time is built on the due date, so the reminder keeps the chosen day
						// and only the hour and minute change.
						cal.setTime(task.getDueDate());
						cal.set(Calendar.HOUR_OF_DAY, hour);
						cal.set(Calendar.MINUTE, minutes);
						task.setDueTime(cal.getTime());
						dueTimeText.setText(timeFormat.format(task
								.getDueTime()));
					}
				};
				final Calendar cal = Calendar.getInstance();
				if (task.getDueTime() != null) {
					cal.setTime(task.getDueTime());
				}
				// The final true makes the picker use a 24-hour layout.
				new TimePickerDialog(TaskEditActivity.this, timeSetListener,
						cal.get(Calendar.HOUR_OF_DAY),
						cal.get(Calendar.MINUTE), true).show();
			}
		});

		locationSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton compBut,
							boolean value) {
						locationLayout.setVisibility(value ? View.VISIBLE
								: View.GONE);
					}
				});
		dateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compBut, boolean value) {
				dateLayout.setVisibility(value ? View.VISIBLE : View.GONE);
			}
		});

		repeatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compBut, boolean value) {
				repeatLayout.setVisibility(value ? View.VISIBLE : View.GONE);
				// Turning repeat off also wipes every selected day, so switching it back on starts
				// with no days.
				if (!value) {
					for (int i = 0; i < repeatDays.length; i++) {
						repeatDays[i] = false;
					}
					repeatText.setText(R.string.NEVER);
				}
			}
		});

		repeatText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showRepeatDialog();
			}
		});

		// Init the task & UI...
		task = (Task) getIntent().getSerializableExtra(EXTRA_TASK);
		// With no task extra, a fresh Task is created. A non-empty name extra fills the name field
		// and moves focus to the description with the keyboard hidden.
		if (task == null) {
			task = new Task();
			getSupportActionBar().setTitle(R.string.NEW_TASK);
			final String name = getIntent().getStringExtra(EXTRA_TASK_NAME);
			if (!TextUtils.isEmpty(name)) {
				task.setName(name);
				nameEdit.setText(name);
				descriptionEdit.requestFocus();
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}

			// By default, we hide the location and due date views.
			locationSwitch.setChecked(false);
			// populateFields sets both switches again from the task contents right afterwards.
			dateSwitch.setChecked(false);
		} else {
			// An existing task shows its own name as the screen title.
			getSupportActionBar().setTitle(task.getName());
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		// Must run after task is assigned, because every field and switch is filled from it.
		populateFields();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// Retries getting the map when it was not available in onCreate.
		setUpMap();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The map is destroyed before the activity's own teardown.
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	public void onSaveInstanceState(final Bundle bundle) {
		super.onSaveInstanceState(bundle);
		mapView.onSaveInstanceState(bundle);
	}

	/**
	 * When menu.findItem(R.id.menu_done) returns null, done and discard are offered through a custom
	 * action bar view instead; both paths end in validateAndSave() or finish().
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSupportMenuInflater().inflate(R.menu.done_discard_menu, menu);

		if (menu.findItem(R.id.menu_done) == null) {
			final LayoutInflater inflater = (LayoutInflater) getSupportActionBar()
					.getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE);
			final View v = inflater.inflate(
					R.layout.actionbar_custom_view_done_discard, null);

			v.findViewById(R.id.actionbar_done).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							validateAndSave();
						}
					});
			v.findViewById(R.id.actionbar_discard).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							finish();
						}
					});

			// The second argument to setDisplayOptions is a mask. Home and title are in the mask
			// but not in the first argument, so they are switched off.
			final ActionBar actionBar = getSupportActionBar();
			// Show the custom view; hide the home and title.
			actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM, android.app.ActionBar.DISPLAY_SHOW_CUSTOM
					| android.app.ActionBar.DISPLAY_SHOW_HOME | android.app.ActionBar.DISPLAY_SHOW_TITLE);
			actionBar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT));
		}

		return true;
	}

	/**
	 * Always reports that no route is shown on the map.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Done may leave the screen open when validation fails or the confirmation dialog appears.
		// Discard finishes without saving.
		if (R.id.menu_done == item.getItemId()) {
			this.validateAndSave();
		} else if (R.id.menu_discard == item.getItemId()) {
			finish();
		}

		// Checked separately from done and discard; those fall through to super.onOptionsItemSelected(item).
		if (android.R.id.home == item.getItemId()) {
			// Up always goes back to the task list, whatever screen opened the editor.
			NavUtils.navigateUpTo(this, new Intent(this,
					TasksListActivity_.class));
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void setUpMap() {
		if (googleMap == null) {
			// A null map leaves googleMap null so that a later call can try again. On success,
			// zoom and gestures are turned off and the map serves as a fixed preview.
			googleMap = ((MapView) findViewById(R.id.mapView)).getMap();
			// Check if we were successful in obtaining the map.
			if (googleMap != null) {
				googleMap.getUiSettings().setZoomControlsEnabled(false);
				googleMap.getUiSettings().setAllGesturesEnabled(false);
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_LOCATION:
			// The location picker returns a Location under "location" and a String under
			// "address", and both are copied onto the task.
			if (resultCode == SetLocationActivity.RESULT_OK) {
				final Location location = data
						.getParcelableExtra("location");
				final String address = data
						.getStringExtra("address");
				task.setAddress(address);
				task.setLocation(location);
			}
			// Runs for any result, including a cancelled one, so the preview shows whatever
			// location the task currently has.
			updateLocationDisplay();
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void showRepeatDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				TaskEditActivity.this);
		builder.setTitle(R.string.REPEAT);
		final String[] daysList = getResources().getStringArray(R.array.days);
		// The dialog edits a copy, so Cancel leaves repeatDays untouched and OK swaps in the copy.
		final boolean[] selected = new boolean[repeatDays.length];
		System.arraycopy(repeatDays, 0, selected, 0, repeatDays.length);
		builder.setMultiChoiceItems(daysList, selected,
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean value) {
						selected[which] = value;
					}
				});
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						repeatDays = selected;
						updateRepeatText();
					}
				});
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	/**
	 * Joins the short names of the chosen days with ", ". For example, two chosen days give "X, Y,
	 * ", which is cut to "X, Y". No chosen days shows NEVER and all seven shows EVERY_DAY.
	 */
	private void updateRepeatText() {
		final String[] daysList = getResources().getStringArray(
				R.array.days_short);
		final StringBuilder builder = new StringBuilder();
		int nb = 0;
		for (int i = 0; i < repeatDays.length; i++) {
			if (repeatDays[i]) {
				builder.append(daysList[i]);
				builder.append(", ");
				nb++;
			}
		}

		if (builder.length() == 0) {
			repeatText.setText(R.string.NEVER);
		} else if (nb == repeatDays.length) {
			repeatText.setText(R.string.EVERY_DAY);
		} else {
			// Drops the trailing ", " left after the last day.
			builder.setLength(builder.length() - 2);
			repeatText.setText(builder.toString());
		}
	}

	private void validateAndSave() {
		// A blank name opens a message dialog and nothing is saved. A name of only spaces is not
		// treated as empty.
		if (TextUtils.isEmpty(nameEdit.getText().toString())) {
			DialogUtils.showMessageDialog(TaskEditActivity.this,
					getString(R.string.TASK_NAME_EMPTY));
		} else {
			// PREF_SHOW_COMPLEX_TASK_ALERT defaults to false. While it is false the confirmation
			// is shown, and it is set to the checkbox state when OK is pressed.
			final SharedPreferences preferences = getSharedPreferences(
					"GeoTasksPrefs", MODE_PRIVATE);
			// The confirmation appears only for tasks that keep both a location and a due date, until
			// the user ticks the checkbox and presses OK.
			if (task.hasLocation() && locationSwitch.isChecked() && dateSwitch.isChecked()
					&& !preferences.getBoolean(
							"PREF_SHOW_COMPLEX_TASK_ALERT", false)) {
				final String address = task.getAddress();
				// The short form is the text before the first comma, so "12 Main St, Springfield"
				// becomes "12 Main St". An address that starts with "(" or has no comma after its
				// first character is used whole.
				final int comma = task.getAddress().indexOf(',');
				final String shortAddress;
				if (comma > 0 && !address.startsWith("(")) {
					shortAddress = task.getAddress().substring(0, comma);
				} else {
					shortAddress = address;
				}
				// The date, short address and time are all formatted from the due time.
				final String message = getString(
						R.string.CONFIRM_TASK_LOCATION_DATE, android.text.format.DateFormat
								.getDateFormat(TaskEditActivity.this).format(
										task.getDueTime()), shortAddress,
						android.text.format.DateFormat.getTimeFormat(TaskEditActivity.this)
								.format(task.getDueTime()));

				final AlertDialog.Builder builder = new AlertDialog.Builder(
						TaskEditActivity.this);
				builder.setTitle(R.string.TASK_WITH_DATE_AND_LOCATION_SETUP);
				builder.setMessage(message);
				final CheckBox dntShowAgain = new CheckBox(
						TaskEditActivity.this);
				dntShowAgain.setText(R.string.DO_NOT_DISPLAY_ANYMORE);
				builder.setView(dntShowAgain);
				// A null listener just closes the dialog, leaving the user in the editor to change
				// the task.
				builder.setNegativeButton(R.string.MODIFIY, null);
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									final DialogInterface dialogInterface,
									final int which) {
								// The preference is written after saveTask returns. An unticked
								// box stores false, so the dialog keeps appearing next time.
								saveTask();
								final SharedPreferences.Editor editor = getSharedPreferences(
										"GeoTasksPrefs", MODE_PRIVATE)
										.edit();
								editor.putBoolean(
										"PREF_SHOW_COMPLEX_TASK_ALERT",
										dntShowAgain.isChecked());
								editor.commit();
							}
						});
				builder.show();
			} else {
				saveTask();
			}
		}
	}

	private void saveTask() {
		// Set the informations to the task & store it.
		final String name = nameEdit.getText().toString();
		// The name is stored as typed, while the description is trimmed.
		task.setName(name);

		final String description = descriptionEdit.getText().toString();
		task.setDescription(description.trim());

		// A switched-off section is cleared here, even though populateFields or the pickers may
		// have filled in defaults.
		if (!dateSwitch.isChecked()) {
			task.setDueDate(null);
			task.setDueTime(null);
		}
		if (!locationSwitch.isChecked()) {
			task.setAddress(null);
			// Zero coordinates are the value updateLocationDisplay reads as "no coordinates".
			task.setLatitude(0.0);
			task.setLongitude(0.0);
		}

		// Every save resets the location and state flags to these values.
		task.setLocationFlag(Task.LocationFlag.IN_CONFIRMED);
		task.setStateFlag(Task.StateFlag.IGNORED);
		
		// The same array object is stored on the task, or null when repeat is off.
		task.setRepeatDays(repeatSwitch.isChecked() ? repeatDays : null);

		TaskActions.saveTask(task, this);

		if (dateSwitch.isChecked()) {
			final AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
			final long triggerAtTime = task.getDueTime().getTime();
			final Intent alarmIntent = new Intent(this,
					ReminderAlarmService.class);
			// Each task gets its own action, so PendingIntents for different tasks don't match
			// each other even though they share request code 0.
			alarmIntent.setAction("TaskAlarm" + task.getId());
			alarmIntent.putExtra("taskId",
					task.getId());
			final PendingIntent pending = PendingIntent.getService(this, 0,
					alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			alarmMgr.cancel(pending);
			// RTC_WAKEUP uses wall-clock time and wakes the device when the due time is reached.
			alarmMgr.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pending);
			Logger.logInfo(
					this,
					"Alarm setted for task " + task.getName() + " at "
							+ task.getDueTime());
		}

		finish();
	}

	/**
	 * Fills the form from the task. When there is no due date, it proposes the next full hour.
	 */
	private void populateFields() {
		nameEdit.setText(task.getName());
		descriptionEdit.setText(task.getDescription());
		if (task.hasLocation()) {
			addressText.setText(task.getAddress());
			locationSwitch.setChecked(true);
		} else {
			locationSwitch.setChecked(false);
		}
		if (task.getDueDate() != null) {
			dueDateText.setText(dateFormat.format(task.getDueDate()));
			dueTimeText.setText(timeFormat.format(task.getDueTime()));
			dateSwitch.setChecked(true);
		} else {
			// For example, at 14:37 adding an hour gives 15:37, and clearing the minutes gives
			// 15:00:00.000. At 23:37 the result rolls over to 00:00 of the next day, and the date
			// label follows.
			final Calendar cal = Calendar.getInstance();
			cal.add(Calendar.HOUR_OF_DAY, 1);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			dueTimeText.setText(timeFormat.format(cal.getTime()));

			task.setDueTime(cal.getTime());

			// The due date is that same day at hour zero. Its minutes and seconds are already
			// zero.
			cal.set(Calendar.HOUR_OF_DAY, 0);
			dueDateText.setText(dateFormat.format(cal.getTime()));

			task.setDueDate(cal.getTime());
			// The defaults stay on the task even with the switch off, so turning it on later shows
			// them. saveTask clears them if the switch is still off.
			dateSwitch.setChecked(false);
		}
		// The task's array is used as-is, so later edits through the dialog replace the reference
		// rather than change the stored array.
		if (task.getRepeatDays() != null) {
			repeatDays = task.getRepeatDays();
			repeatSwitch.setChecked(true);
			updateRepeatText();
		}
		updateLocationDisplay();
	}

	private void updateLocationDisplay() {
		// Coordinates count as present only when both are non-zero. Otherwise an address alone is
		// geocoded first to get them.
		if ((task.getLatitude() != 0.0 && task.getLongitude() != 0.0)) {
			showLocationOnMap(task);
		} else if (!TextUtils.isEmpty(task.getAddress())) {
			// first get latitude and longitude
			startGeocoding();
		}
		// The address label is updated only when there is an address, so an empty one leaves the
		// previous text.
		if (!TextUtils.isEmpty(task.getAddress())) {
			addressText.setText(task.getAddress());
		}
	}

	private void showLocationOnMap(final Task ta) {
		final LatLng pos = new LatLng(ta.getLatitude(), ta.getLongitude());
		// With no map available, nothing is drawn.
		if (googleMap != null) {
			if (marker != null) {
				marker.remove();
			}
			marker = googleMap.addMarker(new MarkerOptions().position(pos).icon(
					BitmapDescriptorFactory.defaultMarker()));
			// Zoom level 15 is applied on every redraw.
			googleMap.animateCamera(CameraUpdateFactory
					.newLatLngZoom(pos, 15.0f));
		}
	}

	/**
	 * Looks up the task's address off the UI thread and asks for at most five matches. The first
	 * match's coordinates are written into the task and drawn. No match or an IOException shows a
	 * toast that includes the address.
	 */
	private void startGeocoding() {
		new AsyncTask<Void, Void, List<Address>>() {

			@Override
			protected List<Address> doInBackground(final Void... args) {
				List<Address> addresses = null;
				try {
					final Geocoder coder = new Geocoder(TaskEditActivity.this);
					addresses = coder.getFromLocationName(task.getAddress(), 5);
				} catch (final IOException e) {
					Logger.logError(this,
							"Error while loading location for addr : "
									+ task.getAddress(), e);
				}
				return addresses;
			}

			@Override
			protected void onPostExecute(final List<Address> addresses) {
				super.onPostExecute(addresses);
				// A null list from a failed lookup and an empty list both lead to the toast.
				if (addresses != null && !addresses.isEmpty()) {
					final Address address = addresses.get(0);
					task.setLatitude(address.getLatitude());
					task.setLongitude(address.getLongitude());
					showLocationOnMap(task);
				} else {
					Toast.makeText(TaskEditActivity.this,
							getString(R.string.NO_LOCATION_FOR_THIS_ADDRESS)+task.getAddress(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}.execute((Void) null);
	}
}
