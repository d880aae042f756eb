package com.fourmob.geotasks.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.fourmob.geotasks.GeoTasksConstants;
import com.fourmob.geotasks.R;
import com.fourmob.geotasks.TaskActions;
import com.fourmob.geotasks.bean.Task;
import com.fourmob.geotasks.database.TaskDatabaseHelper;
import com.fourmob.geotasks.util.ComponentFactory;
import com.fourmob.geotasks.util.TaskServiceHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment to handle task reminders
 */
@EFragment(R.layout.reminder)
public class ReminderDialogFragment extends com.actionbarsherlock.app.SherlockDialogFragment {

    public interface ReminderListener {
        public void onReminderDismissed();
    }

    @ViewById
    TextView titleView;

    @ViewById
    TextView descriptionView;

    @ViewById
    TextView addressView;

    @ViewById
    TextView distanceView;

    @ViewById
    Button directionsButton;

    private Task task;

    private ReminderListener listener;

    /**
     * The task travels as a serializable argument, which is kept across fragment recreation and
     * read back in onCreate.
     */
    public static ReminderDialogFragment_ newInstance(Task task) {
        ReminderDialogFragment_ frag = new ReminderDialogFragment_();
        Bundle args = new Bundle();
        args.putSerializable("task", task);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        task = (Task) getArguments().getSerializable("task");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Dismissals are reported only when the host activity implements ReminderListener.
        if (activity instanceof ReminderListener) {
            listener = (ReminderListener) activity;
        }
    }

    @AfterViews
    void populateViews() {
        // Touches outside the dialog do not cancel it. Only the buttons or a cancel, such as the
        // back key, close it.
        getDialog().setCanceledOnTouchOutside(false);

        titleView.setText(task.getName());
        addressView.setText(task.getAddress());

        if (TextUtils.isEmpty(task.getDescription())) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setText(task.getDescription());
        }

        // A task without a location hides distance, address and directions.
        if(!task.hasLocation()){
            distanceView.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);
            directionsButton.setVisibility(View.GONE);
        }else {
            // Get current location and compute distance from task
            Location currentLocation = ComponentFactory.createLocationSource(getActivity()).getLastBestLocation(0, System.currentTimeMillis() - 15 * GeoTasksConstants.ONE_MINUTE_MILLIS);
            if (currentLocation != null) {
                // Create a location object for the task
                Location taskLocation = new Location("");
                taskLocation.setLatitude(task.getLatitude());
                taskLocation.setLongitude(task.getLongitude());

                // Compute distance
                int distance = (int) taskLocation.distanceTo(currentLocation);
                // Distances above 10 m are rounded down to a multiple of 10, e.g. 347 becomes 340.
                // Smaller distances are shown as they are.
                int roundedDistance = distance;
                if (roundedDistance > 10) {
                    roundedDistance = ((roundedDistance / 10) * 10);
                }
                distanceView.setText(roundedDistance + " \tm");
            }
        }


    }

    public Task getTask() {
        return task;
    }

    /**
     * Cancels the task reminder only when no task with isDone false is left. The helper is
     * released after the query.
     */
    private void finishReminder() {
        dismiss();

        // Check if there are more current tasks
        final TaskDatabaseHelper databaseHelper = OpenHelperManager.getHelper(getActivity(), TaskDatabaseHelper.class);
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("isDone", false);
        if (databaseHelper.getTaskDao().queryForFieldValues(values).isEmpty()) {
            TaskServiceHelper.cancelTaskReminder(getActivity());
        }
        OpenHelperManager.releaseHelper();
    }

    /**
     * Runs for every way the dialog closes, so the host can chain the next reminder.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onReminderDismissed();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel reschedules only tasks that have a location; onDismiss still follows.
        if(task.hasLocation()){
            TaskActions.repeatLater(task, getActivity());
        }

    }

    @Click(R.id.btnDone)
    void onDoneClicked() {
        // Each button updates the task through TaskActions first and only then closes the dialog.
        TaskActions.completeTask(task, getActivity());
        finishReminder();
    }

    @Click(R.id.btnSnooze)
    void onSnoozeClicked() {
        TaskActions.ignoreTask(task, getActivity());
        finishReminder();
    }

    @Click(R.id.btnDismiss)
    void onDismissClicked() {
        TaskActions.repeatLater(task, getActivity());
        finishReminder();
    }


}
