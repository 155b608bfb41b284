/*
 * Runs MainActivity under Robolectric, with the Live tab fed from a JSON file whose path is set in
 * the firebase.db property. It checks status filtering, score splitting, the empty state, a
 * rebuilt view, live updates and the refresh overlay. Each test writes Featured_match and
 * pliveMatches2 into a fresh temp file, opens the Live tab and waits for the first load. Some
 * tests then rewrite the file and expect the screen to follow.
 */
package com.selbetor.cricketstarline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.Launcher.texts;
import static stubs.Launcher.until;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selbetor.cricketstarline.fragmaints_home.Frag_live;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A tall screen keeps every live card attached to the list, where the checks read them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LiveTabTest {

    private File database;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void write(String featured, String scores) throws Exception {
        // Single quotes become double quotes, so the fixtures below can be written inside Java
        // strings without escaping.
        String json = "{\"Featured_match\": {" + featured + "}, \"pliveMatches2\": {" + scores + "}}";
        Files.write(database.toPath(), json.replace('\'', '"').getBytes());
    }

    private static String match(String key, String status, String team1) {
        // Every match has team2 'Other', series 'Cup' and date 'Today'. Only the key, status and
        // team1 change.
        return "'" + key + "': {'status': '" + status + "', 'team1': '" + team1 + "', 'team2': 'Other', 'series': 'Cup', 'date': 'Today'}";
    }

    private RecyclerView openLive(String featured, String scores) throws Exception {
        database = File.createTempFile("firebase", ".json");
        write(featured, scores);
        System.setProperty("firebase.db", database.getPath());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The click commits the tab switch asynchronously. Idling the main looper applies it
        // before the views are looked up.
        activity.findViewById(R.id.tab_live).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = live().findViewById(R.id.recycler_featured);
        View progress = live().findViewById(R.id.progress);
        View noLive = live().findViewById(R.id.noLive);
        // The wait ends once progress is hidden and either a card or the no-live view shows, so
        // the empty cases stop waiting too.
        until(5000, () -> progress.getVisibility() == View.GONE
                && (list.getChildCount() > 0 || noLive.getVisibility() == View.VISIBLE));
        return list;
    }

    private Fragment liveTab() {
        // get() throws if no Frag_live has been added, and MainActivity adds it only when the Live
        // tab is first shown.
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof Frag_live).findFirst().get();
    }

    private View live() {
        return liveTab().requireView();
    }

    @Test
    public void listsOnlyStatusOneAndSplitsScores() throws Exception {
        // Status "1" means live, so a and c are listed and b, with status "2", is not. In
        // pliveMatches2, j holds team one's score, k holds team two's, and a holds the text line.
        RecyclerView list = openLive(match("a", "1", "AAA") + "," + match("b", "2", "BBB") + "," + match("c", "1", "CCC"),
                "'a': {'j': '145/3(18.2)', 'k': '90/1(12)', 'a': 'Going well'}, 'b': {'j': '1/0(1)'}, 'c': {'a': 'Soon'}");
        // Worked example: '145/3(18.2)' splits at '(' into the score '145/3' and the overs
        // '18.2)'. Match c has no scores, so both of its teams show '0/0' and no overs.
        assertEquals(Arrays.asList("Cup", "Today", "AAA", "145/3", "18.2)", "Other", "90/1", "12)", "Going well",
                "Cup", "Today", "CCC", "0/0", "Other", "0/0", "Soon"), texts(list));
        assertEquals(View.GONE, live().findViewById(R.id.noLive).getVisibility());
    }

    @Test
    public void noLiveShowsWhenNothingIsLive() throws Exception {
        // Status "0" also leaves the match out, so the list is empty and the no-live view shows.
        openLive(match("b", "0", "BBB"), "'b': {'j': '1/0(1)'}");
        assertEquals(View.VISIBLE, live().findViewById(R.id.noLive).getVisibility());
    }

    @Test
    public void noLiveShowsWhenNoMatchIsFeatured() throws Exception {
        // Even with nothing featured, the progress view must still hide.
        openLive("", "");
        assertEquals(View.GONE, live().findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, live().findViewById(R.id.noLive).getVisibility());
    }

    @Test
    public void aNewViewOfTheTabShowsTheListAgain() throws Exception {
        openLive(match("a", "1", "AAA"), "'a': {'j': '145/3(18.2)'}");
        Fragment tab = liveTab();
        // Detaching and then attaching destroys and rebuilds the fragment's view while the
        // fragment itself stays, so the new list must be filled again.
        activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        RecyclerView list = live().findViewById(R.id.recycler_featured);
        assertTrue(until(5000, () -> texts(list).contains("145/3")));
        assertEquals(View.GONE, live().findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void aScoreChangeShowsOnScreen() throws Exception {
        RecyclerView list = openLive(match("a", "1", "AAA"), "'a': {'j': '145/3(18.2)'}");
        // The rewrite changes a's score and adds c, and the screen should follow with no further
        // action.
        write(match("a", "1", "AAA") + "," + match("c", "1", "CCC"), "'a': {'j': '150/4(19)'}, 'c': {'j': '2/0(1)'}");
        assertTrue(until(5000, () -> texts(list).containsAll(Arrays.asList("150/4", "CCC", "2/0"))));
        // Match a turns to status "0", leaving nothing live, so the list must empty and the
        // no-live view show.
        write(match("a", "0", "AAA"), "'a': {'j': '150/4(19)'}");
        assertTrue(until(5000, () -> live().findViewById(R.id.noLive).getVisibility() == View.VISIBLE));
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void comingBackShowsTheRefreshOverlayForTwoSeconds() throws Exception {
        openLive(match("a", "1", "AAA"), "'a': {'j': '145/3(18.2)'}");
        View refresh = live().findViewById(R.id.refresh_layout);
        assertEquals(View.GONE, refresh.getVisibility());
        activity.findViewById(R.id.tab_home).performClick();
        activity.findViewById(R.id.tab_live).performClick();
        // The condition never holds, so this waits the full 500 ms before checking that the
        // overlay is up.
        until(500, () -> false);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        // After that the overlay must hide again on its own.
        assertTrue(until(5000, () -> refresh.getVisibility() == View.GONE));
    }

    @Test
    public void leavingRightAfterComingBackLetsTheOverlayTimerEndQuietly() throws Exception {
        openLive(match("a", "1", "AAA"), "'a': {'j': '145/3(18.2)'}");
        activity.findViewById(R.id.tab_home).performClick();
        activity.findViewById(R.id.tab_live).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Throwable> thrown = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on any thread are collected, so a throw from the pending overlay timer
        // after destroy is recorded instead of lost.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            controller.pause().stop().destroy();
            // Waiting 2500 ms outlasts the two-second overlay timer that coming back started.
            Thread.sleep(2500);
        } finally {
            // The previous handler is restored, so later tests run with the handler they had
            // before.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(Collections.emptyList(), thrown);
    }
}
