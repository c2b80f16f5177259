/*
 * Base of the server tests: each test gets its own GameServer on a free port, logging into
 * serverLog, and api.url points the app's client at it. Server answers come back on the main
 * looper, so the helpers idle that looper while they wait. newPlayer, followTo and shows are
 * chained to reach a screen in a known state, and dialog() and text() read what it shows.
 */
package com.renrovex.mindlandmath;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.renrovex.mindlandmath.control.SharedPreferenceManager;
import com.renrovex.mindlandmath.model.MathGamePlayer;
import com.renrovex.mindlandmath.network.managers.MathGameManager;
import com.renrovex.mindlandmath.screens.MathGameEnterScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import server.GameServer;

/** Runs the stand-in game server on a free port and points the app at it by api.url. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    /**
     * A new server for each test, so no players or comments carry over from one test to the next.
     */
    protected GameServer server;
    protected final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; port() gives the one chosen.
        server = new GameServer(0, new PrintStream(serverLog, true));
        server.start();
        System.setProperty("api.url", "http://127.0.0.1:" + server.port() + "/api/");
    }

    @After
    public void stopServer() {
        System.clearProperty("api.url");
        server.stop();
    }

    /** Runs the main looper until the condition holds, as server answers come in. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idling plus 10 ms sleep, about five seconds, give the server
        // threads time to answer.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition still does not hold once the rounds run out.
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the activity that the last screen change asked for. */
    protected static <T extends Activity> T followTo(Class<T> screen) throws InterruptedException {
        // The screen change can come from a server callback, so the test waits for the started
        // intent.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().equals(screen.getName()));
        // Building from that intent hands its extras to the new screen.
        T act = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    protected static MathGameEnterScreen enterScreen() {
        MathGameEnterScreen act = Robolectric.buildActivity(MathGameEnterScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    /** Makes a player on the server through the app's own call and waits until it is stored. */
    protected static MathGameEnterScreen newPlayer(String nick) throws InterruptedException {
        MathGameEnterScreen act = enterScreen();
        MathGamePlayer player = new MathGamePlayer();
        player.setNick(nick);
        // Uses the app's own call, so the tokens and the player are stored as in normal play.
        MathGameManager.newPlayer(act, null, player);
        waitUntil(() -> SharedPreferenceManager.getAccessToken(act) != null);
        // A stored player restarts the enter screen; the new screen is the one returned.
        return followTo(MathGameEnterScreen.class);
    }

    protected static MathGameEnterScreen shows(MathGameEnterScreen act, String nick) throws InterruptedException {
        // The name text shows the nick once the player's data is loaded.
        waitUntil(() -> nick.equals(text(act, R.id.playernametext)));
        return act;
    }

    protected static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    protected static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static AlertDialog dialog() {
        // The latest alert shown, which may be an older one; tests compare dialogs by identity to
        // see whether a new one appeared.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void type(AlertDialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }
}
