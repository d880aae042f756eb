/*
 * Looks up a view by id and casts it to whatever view type the caller assigns it to.
 */
package com.fourmob.ui;

import android.app.Activity;
import android.view.View;

public class ViewFinder {

    public static <T extends View> T findView(View parent, int id) {
        // The cast is unchecked, so a mismatched type throws ClassCastException at the caller's
        // assignment, and a missing id gives null.
        return (T) parent.findViewById(id);
    }

    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }
}
