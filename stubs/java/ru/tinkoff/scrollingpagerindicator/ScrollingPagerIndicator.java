package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ScrollingPagerIndicator library, which no registry here serves: a plain View.
 */
public class ScrollingPagerIndicator extends View {

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
