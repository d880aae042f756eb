/*
 * Lets the user pick a place for a task on a Google map and hands it back to the calling activity.
 * A map tap, a geocoder search or a pick from addresses already stored on tasks all place the pin
 * through showLocation, which keeps at most one marker, and update the address field and
 * addressText. Searches fill the action bar SearchView's suggestions on Honeycomb and later, or a
 * result dialog when an ACTION_SEARCH intent arrives. A tap also starts a reverse geocode, which
 * fills in the address and re-enables the button. The button returns the marker position and
 * address, or RESULT_CANCELED when no marker exists.
 */
package com.fourmob.geotasks.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.app.SherlockMapActivity;
import com.fourmob.geotasks.GeoTasksConstants;
import com.fourmob.geotasks.R;
import com.fourmob.geotasks.bean.Task;
import com.fourmob.geotasks.database.TaskDatabaseHelper;
import com.fourmob.geotasks.ui.widget.ListCursor;
import com.fourmob.geotasks.util.DialogUtils;
import com.fourmob.geotasks.util.GeoUtils;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SetLocationActivity extends SherlockMapActivity {
	/**
	 * Required extra: onCreate casts it to Task and calls task.getName() without a null check.
	 */
	public static final String EXTRA_TASK = "task";
	/**
	 * Result extra: a Location with an empty provider that carries only the marker's latitude and
	 * longitude.
	 */
	public static final String EXTRA_LOCATION = "location";
	/**
	 * Result extra: the value of the address field when the button is pressed.
	 */
	public static final String EXTRA_ADDRESS = "address";

	private MapView mapView;
	private Task task;
	private Button setLocationButton;
	private TextView addressText;
	/**
	 * Null means no place has been chosen yet, and the button then returns RESULT_CANCELED.
	 */
	private Marker marker;
	private Geocoder geocoder;
	/**
	 * Text returned as EXTRA_ADDRESS. It can differ from what addressText shows, because the
	 * reverse geocode stores joined address lines but displays GeoUtils.formatAddress.
	 */
	private String address;
	private ProgressBar progressBar;
	/**
	 * Stays null before Honeycomb, where onCreateOptionsMenu never sets it. GeocodeSearchTask
	 * takes its dialog path only while it is null.
	 */
	private View searchView;

	/**
	 * Finds the views, wires the button, reads the task and sets up the map. The camera then goes
	 * to the task's saved place or to the user's position.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.set_task_location);

		addressText = (TextView) findViewById(R.id.txtViewAddr);
		mapView = (MapView) findViewById(R.id.mapView);
		setLocationButton = (Button) findViewById(R.id.btnSetLocation);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		// MapView only works when the activity forwards its lifecycle, starting here with the
		// saved state. The overrides below forward the other callbacks.
		mapView.onCreate(savedInstanceState);

		// Shared by the reverse geocode, the dialog search and the suggestion search. It only ever
		// runs inside doInBackground.
		geocoder = new Geocoder(this);

		setLocationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (marker == null) {
					setResult(RESULT_CANCELED);
				} else {
					// The empty provider name is a placeholder; only the coordinates matter to the
					// caller.
					Location loc = new Location("");
					loc.setLatitude(marker.getPosition().latitude);
					loc.setLongitude(marker.getPosition().longitude);

					setResult(
							RESULT_OK,
							new Intent()
									.putExtra(EXTRA_LOCATION, loc)
									.putExtra(EXTRA_ADDRESS, address)
					);
				}
				finish();
			}
		});

		task = (Task) getIntent().getSerializableExtra(EXTRA_TASK);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(task.getName());
		// With no stored address the button starts disabled. Both outcomes of a later reverse
		// geocode enable it again.
		if (!TextUtils.isEmpty(task.getAddress())) {
			addressText.setText(task.getAddress());
		} else {
			setLocationButton.setEnabled(false);
		}

		try {
			// Needs to call MapsInitializer before doing any CameraUpdateFactory calls
			MapsInitializer.initialize(this);
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
			// Without Play services there is no map to pick a place on.
			DialogUtils.showToast(this, getString(R.string.GOOGLE_PLAY_SERVICES_NOT_AVAILABLE));
			finish();
			return;
		}

		// My-location must be on for getMyLocation to return a fix. The built-in button is hidden
		// because the menu_my_loc item does the centering.
		mapView.getMap().setMyLocationEnabled(true);
		mapView.getMap().getUiSettings().setMyLocationButtonEnabled(false);
		mapView.getMap().getUiSettings().setCompassEnabled(false);

		mapView.getMap().setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				if (marker != null) {
					marker.remove();
					marker = null;
				}

				// Tapping pans to the point at the current zoom (moveCamera false) instead of
				// jumping to zoom 16.
				Location location = new Location("");
				location.setLatitude(latLng.latitude);
				location.setLongitude(latLng.longitude);

				showLocation(location, false);

				// Reverse geocode the location, to get an address
				new ReverseGeocodeTask().execute(location);
			}
		});

		// The saved address is shown as-is, so no reverse geocode runs and the button keeps the
		// state chosen above.
		if (task.hasLocation()) {
			// The task already has a location continue
			showLocation(task.getLocation(), true);

			address = task.getAddress();
			addressText.setText(address);
		} else {
			// The task has no location, the map should show the user location

			Location myLocation = mapView.getMap().getMyLocation();
			// Right after start getMyLocation is often null. In that case a one-shot listener
			// centers the map on the first fix instead.
			if (myLocation != null) {
				// Zoom 15 here, one level wider than the zoom 16 that showLocation and the menu
				// use.
				mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), 15));
			} else {
				mapView.getMap().setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
					@Override
					public void onMyLocationChange(Location location) {
						// Remove the listener, so we won't get called every time the user gets a location
						mapView.getMap().setOnMyLocationChangeListener(null);
						mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15));
					}
				});
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * The map is destroyed before super.onDestroy, the reverse of the create order above.
	 */
	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Handles searches from an ACTION_SEARCH intent. The user's position is read on the main
	 * thread before the background lookup, and results go to the suggestions list if a SearchView
	 * exists, otherwise to a dialog.
	 */
	class GeocodeSearchTask extends AsyncTask<String, Void, List<Address>> {
		private ProgressDialog progressDialog;
		/** Read from the map on the main thread, before the search. */
		private Location myLocation;

		@Override
		protected List<Address> doInBackground(String... params) {
			return searchLocations(params);
		}

		@Override
		protected void onPostExecute(List<Address> results) {
			showSearchResults(results);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myLocation = mapView.getMap().getMyLocation();
			// The ProgressDialog is created only when there is no SearchView, and
			// showSearchResults dismisses it only in that same branch.
			if (searchView == null) {
				progressDialog = DialogUtils.showLoadingDialog(SetLocationActivity.this);
			} else {
				setProgressBarIndeterminateVisibility(Boolean.TRUE);
				setProgress(0);
			}
		}

		/**
		 * Returns null when the geocoder throws IOException, so callers must handle both null and
		 * an empty list.
		 */
		protected List<Address> searchLocations(String... params) {
			List<Address> result = null;

			try {
				String query = params[0];

				if (myLocation != null) {
					// Search for locations near ~10 km from the current location.
					// The box spans ±0.1 degrees around the user, about 11 km each way in
					// latitude, and narrower in longitude away from the equator. At most 10
					// results.
					result = geocoder.getFromLocationName(query, 10, myLocation.getLatitude() - 0.1, myLocation.getLongitude() - 0.1, myLocation.getLatitude() + 0.1, myLocation.getLongitude() + 0.1);
				} else {
					// No position fix yet, so the search is not limited to an area.
					result = geocoder.getFromLocationName(query, 10);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			return result;
		}

		/**
		 * Called from onPostExecute; the super call is the empty AsyncTask default. Nothing is
		 * shown if the task was cancelled.
		 */
		@TargetApi( Build.VERSION_CODES.HONEYCOMB )
		protected void showSearchResults(List<Address> addresses) {
			super.onPostExecute(addresses);
			if (!isCancelled()) {
				if (searchView != null) {
					setProgressBarIndeterminateVisibility(Boolean.FALSE);
					// Showing the results in the search view
					((SearchView) searchView).getSuggestionsAdapter().swapCursor(new ListCursor<Address>(addresses));
				} else {
					// Showing the results in a dialog
					progressDialog.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(
							SetLocationActivity.this);

					// A failed lookup (null) and an empty result both show the same
					// UNKNOWN_LOCATION message.
					if (addresses != null && !addresses.isEmpty()) {
						builder.setTitle(R.string.LOCATIONS_FOUND);
						final ArrayAdapter<Address> adapter = new ArrayAdapter<Address>(
								SetLocationActivity.this,
								R.layout.simple_list_item,
								android.R.id.text1, addresses) {
							// Without this override the row would show Address.toString(); this
							// shows the formatted address instead.
							@Override
							public View getView(int position, View convertView, ViewGroup parent) {
								convertView = super.getView(position, convertView, parent);
								TextView text = (TextView) convertView.findViewById(android.R.id.text1);
								text.setText(GeoUtils.formatAddress(getItem(position)));
								return convertView;
							}
						};

						builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The chosen result moves the pin at zoom 16. Its formatted text
								// becomes both the returned address and the displayed one.
								Address address = adapter.getItem(which);

								Location location = new Location("");
								location.setLatitude(address.getLatitude());
								location.setLongitude(address.getLongitude());

								showLocation(location, true);

								SetLocationActivity.this.address = GeoUtils.formatAddress(address);
								addressText.setText(SetLocationActivity.this.address);
							}
						});

					} else {
						builder.setMessage(R.string.UNKNOWN_LOCATION);
						builder.setNeutralButton(android.R.string.ok, null);
					}

					builder.show();
				}
			}
		}
	}

	/**
	 * Created on the main thread, so searchRunnable always runs on the main thread; the geocoder
	 * runs in the background.
	 */
	Handler handler = new Handler();
	/**
	 * Debounced suggestion search for the SearchView, scheduled by the query listener. It reads
	 * the query and position on the main thread and geocodes in a background task.
	 */
	Runnable searchRunnable = new Runnable() {
		@TargetApi( Build.VERSION_CODES.HONEYCOMB )
		@Override
		public void run() {
			progressBar.setVisibility(View.VISIBLE);

			final SearchView searchView = (SearchView) SetLocationActivity.this.searchView;

			// Hide the old suggestions
			searchView.getSuggestionsAdapter().swapCursor(new ListCursor<Address>(Collections.<Address>emptyList()));

			final String query = searchView.getQuery().toString();

			if (TextUtils.isEmpty(query)) {
				// The filter is empty
				return;
			}

			// Read here on the main thread and captured as final for doInBackground.
			final Location location = mapView.getMap().getMyLocation();
			new AsyncTask<Void, Void, List<Address>>() {
				@Override
				protected List<Address> doInBackground(Void... params) {
					try {
						if (location != null) {
							// Search for locations near ~30 km from the current location.
							// ±0.3 degrees is about 33 km in latitude. Fewer results (6) are fetched
							// here than in the dialog search, because they fill the suggestion list.
							return geocoder.getFromLocationName(query, 6, location.getLatitude() - 0.3, location.getLongitude() - 0.3, location.getLatitude() + 0.3, location.getLongitude() + 0.3);
						} else {
							return geocoder.getFromLocationName(query, 6);
						}
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}

				@Override
				protected void onPostExecute(List<Address> result) {
					// Null means the geocoder failed: no results are shown.
					if (result != null) {
						// Show the search results
						searchView.getSuggestionsAdapter().swapCursor(new ListCursor<Address>(result));

						// Example: a query "zzq" with no matches clears the list and shows the
						// NO_LOCATION_FOR text followed by "zzq".
						if (result.isEmpty()) {
							DialogUtils.showToast(SetLocationActivity.this, getString(R.string.NO_LOCATION_FOR) + query);
						}
					}

					// Hidden for both successful and failed lookups.
					progressBar.setVisibility(View.GONE);
				}
			}.execute();
		}
	};

	/**
	 * On Honeycomb and later the search item's action view is a SearchView. It gets an empty
	 * suggestions adapter plus listeners for typing, submitting and picking a suggestion.
	 */
	@TargetApi( Build.VERSION_CODES.HONEYCOMB )
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSupportMenuInflater().inflate(R.menu.set_location_menu, menu);

		final MenuItem searchItem = menu.findItem(R.id.menu_search);

		if (GeoTasksConstants.IS_HONEYCOMB_OR_LATER) {
			searchView = searchItem.getActionView();

			final SearchView searchView = ((SearchView) this.searchView);
			searchView.setQueryHint(getString(R.string.LOCATION_SEARCH_HINT));
			// An empty ListCursor gives the adapter a cursor before the first search runs.
			searchView.setSuggestionsAdapter(new SuggestionsAdapter(SetLocationActivity.this, new ListCursor<Address>(Collections.<Address>emptyList())));

			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String s) {
					// Submitting cancels any pending delayed run and searches right away.
					handler.removeCallbacks(searchRunnable);
					handler.post(searchRunnable);
					return true;
				}

				@Override
				public boolean onQueryTextChange(String s) {
					// Each keystroke cancels the pending run, and a search is scheduled 1500 ms
					// later only for 3 or more characters. Typing "Ber" then "Berl" within 1.5 s
					// therefore gives one search for "Berl". Returning false for shorter text
					// leaves the event to the SearchView's default handling.
					handler.removeCallbacks(searchRunnable);
					if (!TextUtils.isEmpty(s) && s.length() >= 3) {
						handler.postDelayed(searchRunnable, 1500);
						return true;
					} else {
						return false;
					}
				}
			});

			searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
				@Override
				public boolean onSuggestionSelect(int i) {
					return false;
				}

				@Override
				public boolean onSuggestionClick(int i) {
					CursorAdapter adapter = searchView.getSuggestionsAdapter();
					// CursorAdapter.getItem moves the cursor to row i and returns it. The Address
					// for that row is then read through ListCursor.getCurrentItem.
					Address address = ((ListCursor<Address>) adapter.getItem(i)).getCurrentItem();

					Location location = new Location("");
					location.setLatitude(address.getLatitude());
					location.setLongitude(address.getLongitude());

					showLocation(location, true);

					SetLocationActivity.this.address = GeoUtils.formatAddress(address);
					addressText.setText(SetLocationActivity.this.address);

					return true;
				}
			});
		}

		return true;
	}

	/**
	 * Menu actions: search, center on the user, previous addresses, and Up, which just finishes
	 * without a result.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		if (R.id.menu_search == item.getItemId()) {
			// User pressed the search button
			if (!GeoTasksConstants.IS_HONEYCOMB_OR_LATER) {
				// Only before Honeycomb; later the SearchView action view handles search itself.
				onSearchRequested();
			}
		} else if (R.id.menu_my_loc == item.getItemId()) {
			// User selected to center the map to current location
			if (mapView.getMap().getMyLocation() == null) {
				DialogUtils.showToast(SetLocationActivity.this, getString(R.string.WAITIN_FOR_LOCATION));
			} else {
				Location location = mapView.getMap().getMyLocation();
				// Zoom 16, the same as showLocation with moveCamera.
				mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16));
			}
		} else if (R.id.menu_history == item.getItemId()) {
			// User selected the show previous locations option
			showPreviousLocations();
		} else if (android.R.id.home == item.getItemId()) {
			finish();
		} else {
			// Unhandled items go to the base class; every handled item returns true.
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * Tells the map activity base class that no route is drawn on the map.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Runs GeocodeSearchTask for ACTION_SEARCH intents delivered to this activity; any other
	 * action is ignored.
	 */
	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);

		// Get the intent, verify the action and get the query
		if (Intent.ACTION_SEARCH.equals(newIntent.getAction())) {
			final String query = newIntent.getStringExtra(SearchManager.QUERY);
			new GeocodeSearchTask().execute(query);
		}
	}


	/**
	 * Lists earlier task addresses so they can be reused. Only tasks whose address column is not
	 * null are loaded, one entry is kept per distinct address text, and picking one places the pin
	 * at that task's stored location.
	 */
	private void showPreviousLocations() {
		TaskDatabaseHelper openHelper = OpenHelperManager.getHelper(this, TaskDatabaseHelper.class);

		List<Task> addresses = null;
		try {
			addresses = openHelper.getTaskDao().queryBuilder().where().isNotNull("address").query();
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.PREVIOUS_LOCATION);
		if (addresses == null || addresses.isEmpty()) {
			builder.setMessage(R.string.NO_PREVIOUS_LOCATION);
		} else {
			ArrayList<Task> uniqueAddresses = new ArrayList<Task>();
			// Keeps the first task for each address. Example: tasks with addresses A, B, A keep
			// the first A and B, so picking A uses the first task's location. The scan is
			// quadratic in the number of tasks.
			for (Task task : addresses) {
				boolean contains = true;
				for (Task uniqueTask : uniqueAddresses) {
					// getAddress is non-null here because the query only returned rows whose
					// address is not null.
					if (uniqueTask.getAddress().equals(task.getAddress())) {
						contains = false;
						break;
					}
				}

				if (contains) {
					uniqueAddresses.add(task);
				}
			}

			// Shows the task's address text instead of Task.toString().
			final ArrayAdapter<Task> adapter = new ArrayAdapter<Task>(this, R.layout.simple_list_item, android.R.id.text1, uniqueAddresses) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					convertView = super.getView(position, convertView, parent);

					TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
					Task item = getItem(position);
					textView.setText(item.getAddress());

					return convertView;
				}
			};

			builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					Task task = adapter.getItem(i);

					// Zoom 16 on the stored location; the stored address text is reused without a
					// new geocode.
					showLocation(task.getLocation(), true);

					address = task.getAddress();
					addressText.setText(address);
				}
			});
		}

		builder.show();
		OpenHelperManager.releaseHelper();
	}

	/**
	 * Reverse geocodes a tapped point. Up to 5 results are asked for but only the first is used.
	 * When nothing is found, the tapped coordinates become the address text.
	 */
	private class ReverseGeocodeTask extends AsyncTask<Location, Void, List<Address>> {

		/**
		 * Set in the background and read in onLocationGeocoded for the fallback text.
		 */
		private Location location;

		@Override
		protected List<Address> doInBackground(Location... params) {
			return geocodeLocation(params);
		}

		@Override
		protected void onPostExecute(List<Address> addresses) {
			onLocationGeocoded(addresses);
		}

		protected List<Address> geocodeLocation(Location... params) {
			List<Address> result = null;

			try {
				location = params[0];
				result = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The button stays disabled until the lookup ends, so a pin without an address cannot
			// be returned mid-lookup.
			addressText.setText(R.string.LOADING);
			setLocationButton.setEnabled(false);
		}

		/**
		 * Called from onPostExecute; the super call is the empty AsyncTask default, and nothing
		 * happens if the task was cancelled.
		 */
		protected void onLocationGeocoded(List<Address> addresses) {
			super.onPostExecute(addresses);
			if (!isCancelled()) {
				if (addresses != null && !addresses.isEmpty()) {
					// Save address and location
					Address address = addresses.get(0);

					// The task takes the geocoded address's coordinates, which can differ from the
					// tapped point. The marker, whose position the button returns, stays where it
					// was tapped.
					task.setLatitude(address.getLatitude());
					task.setLongitude(address.getLongitude());

					// Joins every address line with ", ", and a null line still gets its
					// separator. Example: lines "Main St 1", null, "Town" give "Main St 1, ,
					// Town". getMaxAddressLineIndex is -1 when there are no lines, giving an empty
					// string.
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
						if (i > 0) {
							sb.append(", ");
						}
						String addressLine = address.getAddressLine(i);
						if (addressLine != null) {
							sb.append(addressLine);
						}
					}

					addressText.setText(GeoUtils.formatAddress(address));
					SetLocationActivity.this.address = sb.toString();
					setLocationButton.setEnabled(true);
				} else {
					Toast.makeText(SetLocationActivity.this, getString(R.string.UNKNOWN_LOCATION), Toast.LENGTH_SHORT).show();

					// Falls back to the raw coordinates, e.g. "(52.5,13.4)", and stores the tapped
					// location on the task.
					address = "(" + location.getLatitude() + "," + location.getLongitude() + ")";
					task.setLocation(location);
					addressText.setText(address);
					setLocationButton.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Swaps the single marker for a new default one at the location. With moveCamera true the
	 * camera animates to zoom 16; with false it only pans and keeps the zoom.
	 */
	private void showLocation(Location location, boolean moveCamera) {
		if (marker != null) {
			marker.remove();
			marker = null;
		}

		LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

		marker = mapView.getMap().addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker()));
		if (moveCamera) {
			mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
		} else {
			mapView.getMap().animateCamera(CameraUpdateFactory.newLatLng(latLng));
		}
	}

	/**
	 * Renders the SearchView suggestions. The cursor must be a ListCursor of Address, because
	 * bindView casts it. The false argument turns off automatic requery.
	 */
	private class SuggestionsAdapter extends CursorAdapter {
		public SuggestionsAdapter(Context context, Cursor c) {
			super(context, c, false);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return SetLocationActivity.this.getLayoutInflater().inflate(R.layout.simple_list_item, parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView text = (TextView) view.findViewById(android.R.id.text1);
			text.setText(GeoUtils.formatAddress(((ListCursor<Address>)cursor).getCurrentItem()));
		}
	}
}
