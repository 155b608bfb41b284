/*
 * Fills the about text by passing the installed version name of this app's own package into the
 * about_text format string.
 */
package com.selbetor.cricketstarline.more_activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selbetor.cricketstarline.R;

/**
 * Names the app and its installed version.
 */
public class About_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // If the package lookup throws, only the stack trace is printed and the text view keeps
        // whatever its layout gave it.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.text)).setText(getString(R.string.about_text, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
