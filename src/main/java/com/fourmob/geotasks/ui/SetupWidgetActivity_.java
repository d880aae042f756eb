/*
 * Subclass that performs the injection the annotations on SetupWidgetActivity declare. Before
 * super.onCreate it reads widgetId from the intent extras. After every setContentView overload it
 * looks up the radio group and calls bindColorSelection. IntentBuilder builds, and can start, an
 * intent that targets this class.
 */
package com.fourmob.geotasks.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.fourmob.geotasks.R;

public final class SetupWidgetActivity_
    extends SetupWidgetActivity
{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are injected before super.onCreate, so widgetId is set before any view or
        // listener code runs.
        injectOnCreateExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_widget);
    }

    private void injectOnCreateExtras(Bundle savedInstanceState) {
        injectExtras();
    }

    private void injectViews() {
        // bindColorSelection calls a method on colorGroup, so the layout must contain
        // radioGroupColor.
        colorGroup = ((RadioGroup) findViewById(R.id.radioGroupColor));
        bindColorSelection();
    }

    /**
     * Every setContentView overload injects again, so each call finds the group and attaches a
     * fresh listener.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectViews();
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    private void injectExtras() {
        // Missing extras or a missing key leave widgetId at its current value, which is 0 at
        // first.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                try {
                    // An extra of another type is logged, and widgetId keeps its current value.
                    widgetId = ((Integer) extras_.get(AppWidgetManager.EXTRA_APPWIDGET_ID));
                } catch (ClassCastException e) {
                    Log.e("SetupWidgetActivity_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    /**
     * Injects again, so widgetId follows the new intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class IntentBuilder {

        private final Intent intent;
        private Context context;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, SetupWidgetActivity_.class);
        }

        /**
         * Returns the builder's own Intent, so later calls on the builder still change it.
         */
        public Intent build() {
            return intent;
        }

        public IntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * A result only comes back when the context is an Activity; otherwise the activity starts
         * without one.
         */
        public void startForResult(int requestCode) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }

        public IntentBuilder withWidgetId(int widgetId) {
            // The key must match the one injectExtras reads, the host's EXTRA_APPWIDGET_ID.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            return this;
        }

    }

}
