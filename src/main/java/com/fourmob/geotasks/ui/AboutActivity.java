/*
 * Shows the installed app's version name, prefixed with "v ", on the about screen. The annotations
 * bind versionView from the layout and run displayVersion only after the views exist.
 */
package com.fourmob.geotasks.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.actionbarsherlock.app.SherlockActivity;
import com.fourmob.geotasks.R;

@EActivity(R.layout.about_activity)
public class AboutActivity extends SherlockActivity {

    @ViewById
    TextView versionView;

    @AfterViews
    void displayVersion() {
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionView.setText("v " + pinfo.versionName);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }

}
