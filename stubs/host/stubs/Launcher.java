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
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
                until(3000, () -> false);
                System.out.println("== " + ((TextView) activity.findViewById(tab)).getText() + " ==");
                texts(activity.getWindow().getDecorView()).forEach(System.out::println);
            }
        } finally {
            server.stop(0);
        }
    }

    /**
     * Runs the main thread's due work, moving its clock on, until done is true or millis have
     * passed; tells whether done became true.
     */
    public static boolean until(long millis, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The texts that view shows, in screen order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
