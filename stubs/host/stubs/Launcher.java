package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetor.cricketstarline.MainActivity;
import com.selbetor.cricketstarline.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;
import java.time.Duration;

/**
 * Stand-in for the Android device: starts the app's launcher activity under Robolectric, with the
 * API stand-in serving stubs/data/api and the Firebase stand-in reading stubs/data/firebase.json,
 * and prints the visible text of each tab. Run it with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class Launcher {

    @Test
    public void start() throws Exception {
        HttpServer server = ApiServer.start(8089, Paths.get("stubs/data/api"));
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            int[] tabs = {R.id.tab_home, R.id.tab_live, R.id.tab_more};
            for (int tab : tabs) {
                activity.findViewById(tab).performClick();
                settle();
                System.out.println("== " + ((TextView) activity.findViewById(tab)).getText() + " ==");
                print(activity.getWindow().getDecorView());
            }
        } finally {
            server.stop(0);
        }
    }

    /** Lets the main thread run what the servers' answers brought, for three seconds. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
