/*
 * Runs the view binding for AboutActivity. Every setContentView overload first sets the content,
 * then looks up the version text view, then calls displayVersion, so the version is written as
 * soon as the layout exists. onCreate installs the about layout after the superclass is created.
 * IntentBuilder wraps an explicit Intent that targets this subclass. Callers can set flags on it,
 * start it from any Context, or start it for a result.
 */
package com.fourmob.geotasks.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fourmob.geotasks.R;

public final class AboutActivity_
        extends AboutActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        readExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
    }

    private void readExtras(Bundle savedInstanceState) {
    }

    private void initViews() {
        // This must run before displayVersion, which writes into versionView.
        versionView = ((TextView) findViewById(R.id.txtvVersion));
        displayVersion();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViews();
    }

    public static IntentBuilder createBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder {

        private Context context;

        private final Intent intent;

        public IntentBuilder(Context context) {
            this.context = context;
            // The intent targets AboutActivity_ rather than AboutActivity, so the started screen
            // gets the binding done here.
            intent = new Intent(context, AboutActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        /**
         * Intent.setFlags replaces any flags already on the intent rather than adding to them.
         */
        public IntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void startActivity() {
            context.startActivity(intent);
        }

        /**
         * Only an Activity can receive a result, so from any other Context the intent is started
         * plainly and requestCode is dropped.
         */
        public void startActivityForResult(int requestCode) {
            if ( context instanceof Activity ) {
                Activity activity = ((Activity) context);
                activity.startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }

    }

}
