/*
 * Builds the reminder fragment's view: it takes the superclass view or inflates its own layout,
 * looks up the text views and buttons by id into the superclass fields, wires three buttons to the
 * superclass handlers and then lets the superclass fill the views. onCreateView fixes the order:
 * rootView is set first, then initViews runs, and all its lookups go through findView.
 * FragmentBuilder_ creates instances that carry an empty argument Bundle.
 */
package com.fourmob.geotasks.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fourmob.geotasks.R;

/**
 * Fills the reminder views from the layout, using its own layout when the superclass returns no
 * view.
 */
public final class ReminderDialogFragment_ extends ReminderDialogFragment {
    /**
     * Set in onCreateView and read by findView; until then it is null and every lookup returns
     * null.
     */
    private View rootView;

    private void readArguments(Bundle args) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved state, not the fragment arguments, is passed here, and the call comes before
        // super.onCreate.
        readArguments(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Every lookup goes through findView, so this must run only after rootView is set; otherwise
     * each field is null and no listener is attached.
     */
    private void initViews() {
        distanceView = (TextView) findView( R.id.txtvDistance);
        addressView = (TextView) findView( R.id.txtvAddress);
        directionsButton = (Button) findView( R.id.btnTaskLater);
        descriptionView = (TextView) findView( R.id.txtvDescription);
        titleView = (TextView) findView( R.id.txtvTaskName);
        View button = findView( R.id.btnTaskRepeat);
        // The null checks let a layout leave out any of these buttons without a crash.
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDismissClicked();

                }
            });
        }
        button = findView( R.id.btnTaskDone);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDoneClicked();

                }
            });
        }
        button = findView( R.id.btnTaskLater);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSnoozeClicked();

                }
            });
        }
        // Runs last so the fields assigned above are already set.
        populateViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view wins; R.layout.reminder is inflated only when it returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate( R.layout.reminder, container, false);
        }
        // Runs only after the view exists, because no lookup or listener wiring can succeed
        // earlier.
        initViews();
        return rootView;
    }

    /**
     * Gives null instead of failing when called before onCreateView or when the id is not in the
     * layout.
     */
    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * The builder's constructor is private, so this is the only way to get one.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Holds one Bundle, made empty in its constructor; nothing here adds values to it.
     */
    public static class FragmentBuilder_ {
        private Bundle args;

        private FragmentBuilder_() {
            args = new Bundle();
        }

        /**
         * Each call makes a new fragment, all given this builder's single Bundle.
         */
        public ReminderDialogFragment build() {
            ReminderDialogFragment_ fragment = new ReminderDialogFragment_();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
