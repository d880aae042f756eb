/*
 * Shows either open or finished tasks from the task database in a list, and reloads it on resume
 * and whenever a TaskChangedEvent arrives on the shared event bus. setupList runs once the views
 * are injected: it builds the adapter with the done flag from the arguments, gets the database
 * helper and registers on the bus. onDestroyView undoes the registration and the helper. Tapping
 * or long-pressing a row opens a popup menu whose actions go to TaskActions. Each row shows alert
 * styling, either the distance or the time until due, and a summary of due date, address or
 * description.
 */
package com.fourmob.geotasks.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.google.common.eventbus.Subscribe;
import com.fourmob.geotasks.GeoTasksConstants;
import com.fourmob.geotasks.R;
import com.fourmob.geotasks.TaskActions;
import com.fourmob.geotasks.bean.Task;
import com.fourmob.geotasks.database.TaskDatabaseHelper;
import com.fourmob.geotasks.util.ComponentFactory;
import com.fourmob.geotasks.util.GeoUtils;
import com.fourmob.geotasks.util.Logger;
import com.fourmob.geotasks.util.TaskServiceHelper;
import com.fourmob.geotasks.util.events.TaskChangedEvent;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@EFragment(R.layout.tasks_list)
public class TaskListFragment extends com.actionbarsherlock.app.SherlockFragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	@ViewById(R.id.listTasks)
	ListView listView;

	@ViewById
	TextView emptyView;

	private TaskAdapter adapter;
	private TaskDatabaseHelper dbHelper;
	private Location lastLocation;

	private FragmentActivity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a FragmentActivity; any other activity throws
		// ClassCastException here.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onDestroyView() {
		// These two calls undo the register and getHelper calls made in setupList.
		// OpenHelperManager counts its references, so each getHelper needs exactly one
		// releaseHelper.
		TaskServiceHelper.getEventBus().unregister(this);
		OpenHelperManager.releaseHelper();

		super.onDestroyView();
	}

	@AfterViews
	void setupList() {
		// A fragment created without arguments, or without the "tasksDone" key, lists open tasks.
		boolean tasksDone = false;
		Bundle bundle = getArguments();
		if (bundle != null) {
			tasksDone = bundle.getBoolean("tasksDone", false);
		}

		if (tasksDone) {
			emptyView.setText(R.string.NO_FINISHED_TASK);
		}
		// onResume calls refresh, which reads both adapter and dbHelper. Both are set here, and
		// AfterViews methods run before the fragment resumes.
		adapter = new TaskAdapter(activity, tasksDone);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		listView.setEmptyView(emptyView);
		dbHelper = OpenHelperManager.getHelper(activity,
				TaskDatabaseHelper.class);

		// Registration comes last because an event calls refresh, which needs dbHelper and adapter
		// to be set.
		TaskServiceHelper.getEventBus().register(this);
	}

	@Subscribe
	public void onTaskChanged(TaskChangedEvent event) {
		refresh();
	}

	@Override
	public void onItemClick(final AdapterView<?> parent,
			final View convertView, final int position, final long id) {
		final Task task = adapter.getTask(position);
		showTaskMenu(task, convertView);
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent,
			final View convertView, final int position, final long id) {
		final Task task = adapter.getTask(position);
		showTaskMenu(task, convertView);
		// Returning true consumes the long press, so the plain click handler is not also fired for
		// it.
		return true;
	}

	private void showTaskMenu(final Task task, final View convertView) {

		QuickAction dropdownMenu = new QuickAction(
				activity, 0);
		dropdownMenu.addActionItem(new ActionItem(R.id.menu_delete,
				getSherlockActivity().getString(R.string.DELETE), getResources()
				.getDrawable(R.drawable.ic_menu_delete)));
		// Delete is always offered. Open tasks also get Edit and Mark done, and finished tasks get
		// Reuse instead.
		if (!task.isDone()) {
			dropdownMenu.addActionItem(new ActionItem(R.id.menu_edit, getSherlockActivity()
					.getString(R.string.EDIT), getResources().getDrawable(
					R.drawable.ic_menu_edit)));
			dropdownMenu.addActionItem(new ActionItem(R.id.menu_mark_done, getSherlockActivity()
					.getString(R.string.MARK_DONE), getResources().getDrawable(
					R.drawable.ic_menu_mark)));
		} else {
			dropdownMenu.addActionItem(new ActionItem(R.id.menu_reuse, getSherlockActivity()
					.getString(R.string.REUSE), getResources().getDrawable(
					R.drawable.ic_menu_revert)));
		}
		dropdownMenu.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// actionId is the id given to each ActionItem above; the position argument is
				// ignored.
				if (R.id.menu_edit == actionId) {
					startActivity(new Intent(activity,
							TaskEditActivity_.class).putExtra("task", task));
				} else if (R.id.menu_delete == actionId) {
					TaskActions.deleteTask(task, activity);
				} else if (R.id.menu_mark_done == actionId) {
					TaskActions.completeTask(task, activity);
				} else if (R.id.menu_reuse == actionId) {
					TaskActions.reopenTask(task, activity);
				}
			}
		});
		dropdownMenu.show(convertView);
	}

	private void refresh() {
		// The location is updated before reloading because notifyDataSetChanged redraws every row
		// with the new distance.
		updateLocation();
		adapter.reload();
	}

	// Keeps the previous location when no fix from the last 15 minutes is available
	private void updateLocation() {
		// The second argument is an absolute time in milliseconds: the current time minus 15 *
		// ONE_MINUTE_MILLIS.
		Location loc = ComponentFactory
				.createLocationSource(activity).getLastBestLocation(0,
						System.currentTimeMillis() - 15 * GeoTasksConstants.ONE_MINUTE_MILLIS);
		if (loc != null) {
			lastLocation = loc;
		}
	}

	private class TaskAdapter extends BaseAdapter {
		private final LayoutInflater inflater;
		/**
		 * This list is filled in place by reload, so the adapter always serves this same list
		 * instance.
		 */
		private final ArrayList<Task> tasks;
		private final DateFormat dateFormat;
		private final DateFormat timeFormat;
		private final boolean doneOnly;

		public TaskAdapter(Context context, boolean tasksDone) {
			super();
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			tasks = new ArrayList<Task>();
			dateFormat = android.text.format.DateFormat
					.getDateFormat(context);
			timeFormat = android.text.format.DateFormat
					.getTimeFormat(context);
			doneOnly = tasksDone;
		}

		public void reload() {
			// After onDestroyView has released the helper, reload only logs a warning and leaves
			// the current rows unchanged.
			if (!dbHelper.isOpen()) {
				Logger.logWarning(this,
						"Canno't reload task list : DbHelper closed");
			} else {
				tasks.clear();
				// This selects only the rows whose isDone column equals doneOnly, so one adapter
				// shows either open or finished tasks, never both.
				List<Task> allTasks = dbHelper.getTaskDao().queryForEq(
						"isDone", doneOnly);
				tasks.addAll(allTasks);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return tasks.size();
		}

		@Override
		public Object getItem(int position) {
			return getTask(position);
		}

		public Task getTask(int position) {
			return tasks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return getTask(position).getId();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View listItemView;
			ViewHolder holder;
			final Task task = getTask(position);
			// A null entry is drawn with the message layout instead of a task row, and it gets no
			// ViewHolder.
			if (task == null) {
				listItemView = inflater.inflate(R.layout.tasks_list_message,
						parent, false);
				((TextView) listItemView).setText(R.string.NOTHING_TO_DO);
			} else {
				if (convertView == null) {
					listItemView = inflater.inflate(R.layout.tasks_list_item,
							parent, false);
				} else {
					listItemView = convertView;
				}
				// The holder is kept in the view's tag, so findViewById runs only once per
				// inflated row and recycled rows reuse it.
				holder = (ViewHolder) listItemView.getTag();
				if (holder == null) {
					holder = new ViewHolder();
					holder.taskName = (TextView) listItemView
							.findViewById(R.id.txtViewTaskName);
					holder.description = (TextView) listItemView
							.findViewById(R.id.txtViewTaskDesc);
					holder.distance = (TextView) listItemView
							.findViewById(R.id.txtViewDistance);
					holder.doneCheckBox = (CheckBox) listItemView
							.findViewById(R.id.cbxDone);
					listItemView.setTag(holder);
				}

				holder.taskName.setText(task.getName());
				// Alert when an open task is confirmed at its location or is overdue
				boolean displayAlert = false;
				if (!task.isDone()) {
					// && binds tighter than ||, so the alert shows when a located, non-ignored
					// task is IN_CONFIRMED, or when its due time is already past.
					displayAlert = task.hasLocation()
							&& task.getStateFlag() != Task.StateFlag.IGNORED
							&& task.getLocationFlag() == Task.LocationFlag.IN_CONFIRMED
							|| task.getDueTime() != null
							&& task.getDueTime().before(
									Calendar.getInstance().getTime());
				}

				if (displayAlert) {
					holder.doneCheckBox
							.setButtonDrawable(R.drawable.btn_checkbox_task_alert);
				} else {

					holder.doneCheckBox
							.setButtonDrawable(R.drawable.btn_checkbox_task);
				}
				holder.doneCheckBox.setChecked(task.isDone());
				holder.doneCheckBox.setTag(task);

				if (!task.isDone()) {
					// A known location plus a task location takes priority over the due time; the
					// due time is used only when distance cannot be computed.
					if (lastLocation != null && task.hasLocation()) {
						Location taskLocation = task.getLocation();
						// The int cast truncates the distance to whole meters, so 1234.7 becomes
						// 1234.0.
						float distance = (int) taskLocation
								.distanceTo(lastLocation);
						holder.distance.setText(GeoUtils.formatDistance(
								distance));
					} else if (task.getDueTime() != null) {
						// ms is negative for overdue tasks, and integer division truncates toward
						// zero. For example, 1.5 * ONE_HOUR_MILLIS is shown as 1 with the hour
						// unit, and minus 30 minutes as -30 with the minute unit.
						long ms = task.getDueTime().getTime()
								- Calendar.getInstance().getTimeInMillis();
						if (Math.abs(ms) < GeoTasksConstants.ONE_HOUR_MILLIS) {
							holder.distance.setText(ms / GeoTasksConstants.ONE_MINUTE_MILLIS
									+ getString(R.string.MINUTE_UNIT));
						} else if (Math.abs(ms) < GeoTasksConstants.ONE_DAY_MILLIS) {
							holder.distance.setText(ms / GeoTasksConstants.ONE_HOUR_MILLIS
									+ getString(R.string.HOUR_UNIT));
						} else {
							holder.distance.setText(ms / GeoTasksConstants.ONE_DAY_MILLIS
									+ getString(R.string.DAY_UNIT));
						}
					} else {
						holder.distance.setText(null);
					}
				}

				// The colour is set in both branches because recycled rows would otherwise keep
				// the previous task's colour.
				if (displayAlert) {
					holder.distance.setTextColor(getResources().getColor(
							R.color.goldfish_color));
				} else {
					holder.distance.setTextColor(getResources().getColor(
							android.R.color.white));
				}

				// This builds the summary as the due date and time, then the address (or the
				// description if there is no address), joined by " - ", e.g. "date time -
				// address".
				StringBuilder sb = new StringBuilder();
				if (task.getDueDate() != null) {
					sb.append(dateFormat.format(task.getDueDate()));
					sb.append(" ");
					sb.append(timeFormat.format(task.getDueTime()));
				}
				if (!TextUtils.isEmpty(task.getAddress())) {
					if (sb.length() > 0) {
						sb.append(" - ");
					}
					sb.append(task.getAddress());
				} else if (!TextUtils.isEmpty(task.getDescription())) {
					if (sb.length() > 0) {
						sb.append(" - ");
					}
					sb.append(task.getDescription());
				}
				// The line is hidden when nothing was appended, so rows without a due date,
				// address or description collapse to the name.
				if (sb.length() == 0) {
					holder.description.setVisibility(View.GONE);
				} else {
					holder.description.setVisibility(View.VISIBLE);
					holder.description.setText(sb.toString());
				}
				// Odd positions get the section background and even ones are set back to
				// transparent, which keeps the stripes correct on reused views.
				if (position % 2 == 1) {
					listItemView.setBackgroundColor(getResources().getColor(
							R.color.section_background));
				} else {
					listItemView.setBackgroundColor(getResources().getColor(
							android.R.color.transparent));
				}
			}
			return listItemView;
		}

		/**
		 * This caches the row's child views; it is stored in the row's tag and filled only on the
		 * first bind.
		 */
		private class ViewHolder {
			private TextView taskName;
			private CheckBox doneCheckBox;
			private TextView description;
			private TextView distance;
		}
	}
}
