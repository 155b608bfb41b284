/*
 * Shows the activity_term_and_services layout and nothing more, so the terms shown come from that
 * layout alone.
 */
package com.selbetor.cricketstarline.more_activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selbetor.cricketstarline.R;

/**
 * Shows the terms and conditions.
 */
public class TermAndServices extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_and_services);
    }
}
