/*
 * Shows the activity_privacy_policy layout and does nothing else, so any text it shows comes from
 * that layout.
 */
package com.selbetor.cricketstarline.more_activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selbetor.cricketstarline.R;

/**
 * Shows the privacy policy.
 */
public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
