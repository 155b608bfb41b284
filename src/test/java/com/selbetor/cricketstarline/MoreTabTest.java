/*
 * Drives MainActivity under Robolectric, opens its More tab and checks what the tab's rows and its
 * update check do. Each test starts with openMore, which also stores the activity's controller in
 * a field for the test that tears the activity down. For the update check, a temporary JSON file
 * holding a Version node is named in the firebase.db system property before the click, and the
 * test then runs the main looper with until until an AlertDialog shows. The test expects "1.0" to
 * count as current and "1.1" as newer.
 */
package com.selbetor.cricketstarline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static stubs.Launcher.until;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selbetor.cricketstarline.more_activities.About_activity;
import com.selbetor.cricketstarline.more_activities.PrivacyPolicy;
import com.selbetor.cricketstarline.more_activities.Settings_activity;
import com.selbetor.cricketstarline.more_activities.TermAndServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

    /**
     * Set by openMore, so anAnswerAfterLeavingIsDropped can pause, stop and destroy the same
     * activity.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity openMore() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.tab_more).performClick();
        // Runs work posted by the tab click, so the More rows are in place before tests look them
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eachRowOpensItsScreen() {
        MainActivity activity = openMore();
        // Paired by index with screens: a click on rows[i] must start screens[i].
        int[] rows = {R.id.about, R.id.settings, R.id.privacy, R.id.termandcondition};
        Class<?>[] screens = {About_activity.class, Settings_activity.class, PrivacyPolicy.class, TermAndServices.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // Taking the next started intent removes it, so each pass sees only its own click's
            // intent; a click that starts nothing gives null, and the next line then throws.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    private static void clickCheckUpdate(MainActivity activity, String version) throws Exception {
        File database = File.createTempFile("firebase", ".json");
        // version is pasted in as raw JSON, so callers pass quotes themselves: "\"1.1\"" gives
        // {"Version": "1.1"}.
        Files.write(database.toPath(), ("{\"Version\": " + version + "}").getBytes());
        System.setProperty("firebase.db", database.getPath());
        activity.findViewById(R.id.checkUpdate).performClick();
    }

    /** Checks for an update with Version set to version (JSON) and gives the dialog shown. */
    private AlertDialog checkUpdate(MainActivity activity, String version) throws Exception {
        clickCheckUpdate(activity, version);
        until(5000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void sameVersionSaysLatest() throws Exception {
        AlertDialog dialog = checkUpdate(openMore(), "\"1.0\"");
        assertEquals("You are already using the latest version of Cricket Star.", title(dialog));
    }

    @Test
    public void newVersionOffersUpdateAndSkipAndUpdateOpensTheStore() throws Exception {
        MainActivity activity = openMore();
        AlertDialog dialog = checkUpdate(activity, "\"1.1\"");
        assertEquals("New update is available.", title(dialog));
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        // The positive button is expected to open the store page of this package.
        assertEquals("market://details?id=com.selbetor.cricketstarline", market.getDataString());
    }

    @Test
    public void anAnswerAfterLeavingIsDropped() throws Exception {
        clickCheckUpdate(openMore(), "\"1.1\"");
        // The listener is in place but the activity is gone before the answer is posted.
        controller.pause().stop().destroy();
        // Runs the main looper for 500 ms so any late answer is delivered; with no assertion, the
        // test passes as long as nothing throws.
        until(500, () -> false);
    }

    @Test
    public void compulsoryUpdateHasNoSkip() throws Exception {
        // Here Version is an object, not a string, and the dialog is still expected to offer the
        // update, but with the negative (skip) button hidden.
        AlertDialog dialog = checkUpdate(openMore(), "{\"Compulsory_Update\": \"yes\"}");
        assertEquals("New update is available.", title(dialog));
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }
}
