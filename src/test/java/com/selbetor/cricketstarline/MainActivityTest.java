/*
 * Checks MainActivity's tab switching and each tab's share button under Robolectric. shown()
 * applies any pending fragment commits and requires exactly one visible fragment, so every check
 * also proves that the other tabs are hidden.
 */
package com.selbetor.cricketstarline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.selbetor.cricketstarline.fragmaints_home.Frag_home;
import com.selbetor.cricketstarline.fragmaints_home.Frag_live;
import com.selbetor.cricketstarline.fragmaints_home.Frag_more;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnHomeAndEachTabShowsItsFragment() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(Frag_home.class, shown(activity).getClass());
        activity.findViewById(R.id.tab_live).performClick();
        assertEquals(Frag_live.class, shown(activity).getClass());
        activity.findViewById(R.id.tab_more).performClick();
        assertEquals(Frag_more.class, shown(activity).getClass());
        activity.findViewById(R.id.tab_home).performClick();
        assertEquals(Frag_home.class, shown(activity).getClass());
    }

    @Test
    public void shareOnEachTabSendsTheAppTextAndStoreLink() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (int tab : new int[]{R.id.tab_home, R.id.tab_live, R.id.tab_more}) {
            activity.findViewById(tab).performClick();
            shown(activity).requireView().findViewById(R.id.share).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // share that was started in that pass.
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Cricket Star"));
            // Only the app name in the text and the prefix of the store link are checked, not the
            // package id that follows.
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
        }
    }

    private static Fragment shown(MainActivity activity) {
        // Tab clicks commit asynchronously, so the main looper is idled first to apply them.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> visible = activity.getSupportFragmentManager().getFragments().stream()
                .filter(Fragment::isVisible).collect(Collectors.toList());
        assertEquals(1, visible.size());
        return visible.get(0);
    }
}
