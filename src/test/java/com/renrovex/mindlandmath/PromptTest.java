/*
 * Checks prompts that appear over the enter screen: when AppRating shows its rate dialog and what
 * each of its buttons does afterwards, an alert pushed by local broadcast, and the warning with no
 * network. The rate tests move the main looper's clock by days, and AppRating follows that clock
 * only because its package is instrumented. Whether a new dialog appeared is told by comparing the
 * latest dialog with the one before.
 */
package com.renrovex.mindlandmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renrovex.mindlandmath.screens.MathGameEnterScreen;
import com.renrovex.mindlandmath.util.AppRating;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

public class PromptTest extends ServerTest {

    static void days(int days) {
        // Moves the main looper's clock, which AppRating reads under this config.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(days));
    }

    /** Four launches with a level record over 1, two days on: the rate dialog. */
    static AlertDialog prompt(MathGameEnterScreen act) {
        AlertDialog before = dialog();
        for (int launch = 0; launch < 4; launch++)
            AppRating.getInstance().init(act, 2);
        // Four launches without the wait show nothing.
        assertSame(before, dialog());
        days(2);
        AppRating.getInstance().init(act, 1);
        // After the wait, a level record of 1 still shows nothing.
        assertSame(before, dialog());
        AppRating.getInstance().init(act, 2);
        assertNotSame(before, dialog());
        assertEquals(act.getString(R.string.rate_title), shadowOf(dialog()).getTitle().toString());
        return dialog();
    }

    static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the work the button's handler posts to the looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(instrumentedPackages = "com.renrovex.mindlandmath.util") // AppRating's clock is the looper's
    public void laterRestartsTheWaitAndNeverStopsThePrompt() {
        MathGameEnterScreen act = enterScreen();
        AlertDialog prompt = prompt(act);
        tap(prompt, DialogInterface.BUTTON_NEUTRAL);
        // Right after "later", no new dialog shows.
        AppRating.getInstance().init(act, 2);
        assertSame(prompt, dialog());
        days(2);
        AppRating.getInstance().init(act, 2);
        AlertDialog again = dialog();
        // Two more days bring the prompt back.
        assertNotSame(prompt, again);

        // The negative button stops the prompt: two days later, no dialog.
        tap(again, DialogInterface.BUTTON_NEGATIVE);
        days(2);
        AppRating.getInstance().init(act, 2);
        assertSame(again, dialog());
    }

    @Test
    @Config(instrumentedPackages = "com.renrovex.mindlandmath.util")
    public void rateOpensTheStorePageAndStopsThePrompt() {
        MathGameEnterScreen act = enterScreen();
        AlertDialog prompt = prompt(act);
        tap(prompt, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The positive button opens the store page of the app's own package and stops later
        // prompts.
        assertEquals("market://details?id=com.renrovex.mindlandmath", store.getDataString());
        days(2);
        AppRating.getInstance().init(act, 2);
        assertSame(prompt, dialog());
    }

    /** The alerts shown on this screen (the broadcast manager outlives earlier tests' screens). */
    static List<Dialog> alertsOn(Activity act) {
        // A dialog's context wraps its activity, so the base context tells which screen showed it.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> ((ContextWrapper) d.getContext()).getBaseContext() == act).collect(Collectors.toList());
    }

    @Test
    public void aPushedAlertShowsOnlyWhileTheScreenIsVisible() {
        ActivityController<MathGameEnterScreen> screen = Robolectric.buildActivity(MathGameEnterScreen.class).setup();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(screen.get());
        // The receiver listens for this exact action and uses the title and message extras.
        broadcasts.sendBroadcast(new Intent("gamnereceiver").putExtra("title", "News").putExtra("message", "Level 5 is open"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alertsOn(screen.get()).size());
        AlertDialog alert = (AlertDialog) alertsOn(screen.get()).get(0);
        assertEquals("News", shadowOf(alert).getTitle().toString());
        assertEquals("Level 5 is open", shadowOf(alert).getMessage().toString());

        // Once paused, the screen ignores the broadcast and the alert count stays at 1.
        screen.pause();
        broadcasts.sendBroadcast(new Intent("gamnereceiver").putExtra("title", "Late").putExtra("message", "Gone"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alertsOn(screen.get()).size());
    }

    @Test
    public void withNoNetworkAScreenWarnsAndAServerCallAlerts() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, the screen shows the no-internet toast and its server call shows
        // an alert with the same text.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        enterScreen();
        assertEquals(app.getString(R.string.nointernet), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.nointernet), shadowOf(dialog()).getMessage().toString());
    }
}
