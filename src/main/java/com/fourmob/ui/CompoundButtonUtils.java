/*
 * Ties a CompoundButton's checked state to another view's enabled flag or visibility. Each bind
 * installs an anonymous listener that updates the view first and then forwards the event to an
 * optional caller listener. The two-argument overloads pass null for that listener.
 */
package com.fourmob.ui;

import android.view.View;
import android.widget.CompoundButton;

public class CompoundButtonUtils {
    /**
     * setOnCheckedChangeListener replaces any listener already on the button, so only the last
     * bind per button stays active. The view changes only on later toggles, not at bind time, so
     * its initial state must be set to match.
     */
    public static void bindEnabled(CompoundButton compoundButton, final View view, final CompoundButton.OnCheckedChangeListener listener) {
        compoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                view.setEnabled(b);

                if (listener != null) {
                    listener.onCheckedChanged(compoundButton, b);
                }
            }
        });
    }

    public static void bindVisibility(CompoundButton compoundButton, final View view, final CompoundButton.OnCheckedChangeListener listener) {
        compoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecked uses GONE, so the view also gives up its layout space.
                view.setVisibility(b ? View.VISIBLE : View.GONE);

                if (listener != null) {
                    listener.onCheckedChanged(compoundButton, b);
                }
            }
        });
    }

    public static void bindEnabled(CompoundButton compoundButton, View view) {
        bindEnabled(compoundButton, view, null);
    }

    public static void bindVisibility(CompoundButton compoundButton, View view) {
        bindVisibility(compoundButton, view, null);
    }
}
