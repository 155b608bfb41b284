package com.selbetor.cricketstarline.home_feature_list;

import android.view.View;

/**
 * Told of a tap on a featured card, with the card's adapter position.
 */
public interface onClick_feature {
    void onClick(View view, int position);
}
