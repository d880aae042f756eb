/*
 * Creates the task list fragment's view, either from the superclass or by inflating
 * R.layout.tasks_list. It then binds the empty-state text view and the list view into the
 * superclass fields before asking the superclass to set up the list. findView reads rootView, so
 * initViews works only after onCreateView has assigned it. The nested builder creates instances
 * with an empty argument Bundle.
 */
package com.fourmob.geotasks.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fourmob.geotasks.R;

/**
 * Binds the list and its empty view from the inflated layout to
 * {@link TaskListFragment}.
 */
public final class TaskListFragment_ extends TaskListFragment {
    /**
     * Assigned once per onCreateView; findView gives null until then.
     */
    private View rootView;

    private void readArguments(Bundle args) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved state, not the fragment arguments, is passed here, before super.onCreate.
        readArguments(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Both views must be bound before setupList, which configures the list and its empty view.
     */
    private void initViews() {
        // A missing id leaves the field null, and setupList then works with that null; an id of
        // the wrong view type fails the cast.
        emptyView = (TextView) findView(R.id.txtViewEmpty);
        listView = (ListView) findView(R.id.listTasks);
        setupList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass view wins; R.layout.tasks_list is inflated only when it returns null.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tasks_list, container, false);
        }
        // Called after rootView is assigned, so both lookups search the real layout.
        initViews();
        return rootView;
    }

    /**
     * Finds a sub-view of the inflated root view.
     * 
     * @param id
     *            The id of the view you're looking for.
     * @return The view being searched for, or null if no root view exists yet.
     */
    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ {
        private Bundle args;

        private FragmentBuilder_() {
            // Starts empty, and nothing here adds to it, so every built fragment gets this same
            // empty Bundle.
            args = new Bundle();
        }

        /**
         * The declared return type is TaskListFragment, so callers see only the base type.
         */
        public TaskListFragment build() {
            TaskListFragment_ fragment = new TaskListFragment_();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
