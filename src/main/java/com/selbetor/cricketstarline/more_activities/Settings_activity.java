package com.selbetor.cricketstarline.more_activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selbetor.cricketstarline.R;

/**
 * Shows the settings screen. The app has no settings of its own yet.
 */
public class Settings_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }
}
