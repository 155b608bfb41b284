/*
 * Runs MainActivity under Robolectric against a local HTTP server and checks the Home tab: the
 * featured cards, recreation, answers that come after leaving, opening a match, the ad, and a
 * failed connection. Before each test a fresh ApiServer starts on a free port with the sample
 * files, and api.base.url is pointed at it. getUploadAPI reads that property whenever it builds a
 * client. Cards are found among the list's attached child views.
 */
package com.selbetor.cricketstarline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static stubs.Launcher.until;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import stubs.ApiServer;

/**
 * A tall screen lets the featured list lay out every card, since card() searches only the views
 * attached to the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HomeTabTest {

    private HttpServer server;

    /** Serves the sample Featured.json, with an ad whose image is on this server. */
    @Before
    public void serve() throws Exception {
        Path folder = Files.createTempDirectory("api");
        Files.copy(Paths.get("stubs/data/api/Featured.json"), folder.resolve("Featured.json"));
        Files.copy(Paths.get("stubs/data/api/ad.png"), folder.resolve("ad.png"));
        // Port 0 lets the system choose a free port, and the real port is read back below.
        server = ApiServer.start(0, folder);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Homeads.json is written only after the server starts, because its image address needs
        // the chosen port.
        Files.write(folder.resolve("Homeads.json"), ("{\"home_ad_link\": \"https://ad.example/\","
                + " \"image_home_ad_link\": \"" + base + "ad.png\"}").getBytes());
        // This must be set before any activity starts, since the address is read each time a
        // client is built.
        System.setProperty("api.base.url", base);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** The card whose first team is nickname, once the featured list has come. */
    private static View card(MainActivity activity, String nickname) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_featured);
        View[] found = new View[1];
        // Polls until a card with that nickname is attached, or until 5000 ms pass. The array
        // carries the found card out of the lambda, because captured locals must be effectively
        // final.
        until(5000, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i), R.id.nickname_1).equals(nickname)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        // When no card appears in time, the test fails here rather than later on a null view.
        assertNotNull(found[0]);
        return found[0];
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void featuredCardsShowTheChaseLineAndTeamTwoFirstForTeamLeftTwo() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View chasing = card(activity, "IND");
        assertEquals("120/3", text(chasing, R.id.team_1_score));
        assertEquals("BAN", text(chasing, R.id.nickname_2));
        assertEquals("149/6", text(chasing, R.id.team_2_score));
        assertEquals("India need 30 runs in 45 balls", text(chasing, R.id.target));
        // The second sample card shows an empty target line, unlike the two chasing cards.
        View teamTwoLeft = card(activity, "STA");
        assertEquals("88/2", text(teamTwoLeft, R.id.team_1_score));
        assertEquals("10.4", text(teamTwoLeft, R.id.team_1_overs));
        assertEquals("SIX", text(teamTwoLeft, R.id.nickname_2));
        assertEquals("", text(teamTwoLeft, R.id.target));
        View teamTwoChasing = card(activity, "AUS");
        assertEquals("180/5", text(teamTwoChasing, R.id.team_1_score));
        assertEquals("ENG", text(teamTwoChasing, R.id.nickname_2));
        assertEquals("11.2", text(teamTwoChasing, R.id.team_2_overs));
        assertEquals("England need 86 runs in 52 balls", text(teamTwoChasing, R.id.target));
        // By the time the cards are shown, the progress view must be gone.
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void aRecreatedScreenShowsOneHomeWithEachMatchOnce() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        card(controller.get(), "IND");
        // setup() runs the activity to resumed. recreate() then destroys it and builds a new one
        // from its saved state.
        controller.recreate();
        MainActivity activity = controller.get();
        // Only Home was ever shown, so only Home was added. A count of one means MainActivity
        // reused the restored fragment instead of adding a second Home.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        RecyclerView list = activity.findViewById(R.id.recycler_featured);
        assertTrue(until(5000, () -> list.getAdapter() != null));
        // Three items means the three sample matches were not added again when the new view loaded
        // them.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** The featured request fails and the ad comes, both after the user has left. */
    @Test
    public void answersAfterLeavingAreDropped() throws Exception {
        // Holds every request until the activity has been destroyed, so both answers arrive after
        // the user has left.
        CountDownLatch left = new CountDownLatch(1);
        HttpServer late = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A thread pool lets both requests wait at once. The default executor runs handlers one at
        // a time, so a blocked featured request would also hold back the ad.
        late.setExecutor(Executors.newCachedThreadPool());
        late.createContext("/", exchange -> {
            try {
                left.await();
            } catch (InterruptedException ignored) {
            }
            // Only the ad gets a body. The featured request is closed without any response
            // headers, so the client sees that call fail.
            if (exchange.getRequestURI().getPath().endsWith("Homeads.json")) {
                byte[] ad = "{\"home_ad_link\": \"https://ad.example/\", \"image_home_ad_link\": \"https://ad.example/ad.png\"}".getBytes();
                exchange.sendResponseHeaders(200, ad.length);
                exchange.getResponseBody().write(ad);
            }
            exchange.close();
        });
        late.start();
        System.setProperty("api.base.url", "http://127.0.0.1:" + late.getAddress().getPort() + "/");
        try {
            // Runs the whole lifecycle to destroyed before any answer is released.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            left.countDown();
            // The condition never holds, so this waits the full 1000 ms for the late callbacks to
            // run. The test passes only if none of them throws.
            until(1000, () -> false);
        } finally {
            late.stop(0);
        }
    }

    @Test
    public void tappingACardOpensItsMatch() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Tapping should start Live_Line with the match's ids and a title made of the two
        // nicknames joined by " vs ".
        card(activity, "IND").performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Live_Line.class.getName(), started.getComponent().getClassName());
        assertEquals("s1", started.getStringExtra("id_series"));
        assertEquals("m1", started.getStringExtra("id_match"));
        assertEquals("IND vs BAN", started.getStringExtra("title"));
        assertEquals("live_line", started.getStringExtra("from"));
    }

    @Test
    public void theAdImageLoadsAndOpensItsLink() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ImageView ad = activity.findViewById(R.id.adImg);
        // The image comes from the local server, so the drawable appears only after its load
        // finishes.
        assertTrue(until(5000, () -> ad.getDrawable() != null));
        ad.performClick();
        // The tap opens a chooser, and the intent inside it carries the ad link.
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://ad.example/", view.getDataString());
    }

    @Test
    public void withTheServerDownTheProgressHidesAndAToastTells() throws Exception {
        // The server is stopped before the activity starts, so the requests cannot connect.
        server.stop(0);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View progress = activity.findViewById(R.id.progress);
        assertTrue(until(5000, () -> progress.getVisibility() == View.GONE));
        // Only the "Failed to connect" part of the toast text is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Failed to connect"));
    }
}
