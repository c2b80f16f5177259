/*
 * Drives the account dialogs of the enter screen against the test server: quick start with nick
 * checks, changing the nick, registering an email and logging in with the password the server
 * mails, sending a comment, renewing a stale token, and the point and joker dialogs. settings()
 * opens a dialog from a screen button and save() presses its save button. A successful save
 * restarts the enter screen, so a test calls followTo before it reads the new state.
 */
package com.renrovex.mindlandmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.renrovex.mindlandmath.control.SharedPreferenceManager;
import com.renrovex.mindlandmath.model.MathGamePlayer;
import com.renrovex.mindlandmath.screens.MathGameEnterScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountTest extends ServerTest {

    /**
     * Relies on the click opening its dialog at once, because dialog() returns only the latest
     * alert shown.
     */
    static AlertDialog settings(Activity act, int button) {
        act.findViewById(button).performClick();
        return dialog();
    }

    static void save(AlertDialog dialog) {
        dialog.findViewById(R.id.savebutton).performClick();
    }

    @Test
    public void quickStartMakesThePlayerAndShowsItsStats() throws Exception {
        MathGameEnterScreen act = enterScreen();
        AlertDialog dialog = settings(act, R.id.startbutton);
        type(dialog, R.id.nickfield, "ada");
        save(dialog);

        // The restarted screen belongs to a new player: 0 points, rank 1 of 1 and 3 jokers.
        MathGameEnterScreen next = shows(followTo(MathGameEnterScreen.class), "ada");
        assertEquals(act.getString(R.string.main_total_point) + ": 0", text(next, R.id.totalpointtext));
        assertEquals(act.getString(R.string.all_times_list) + ": 1", text(next, R.id.generalranktext));
        assertEquals("3", text(next, R.id.jokertext));
        assertTrue(SharedPreferenceManager.getRefreshToken(act) != null);
    }

    @Test
    public void quickStartRefusesAnEmptyALongAndATakenNick() throws Exception {
        // Registers ada and then clears her from the device, so the screen has no player while the
        // server still holds the nick.
        MathGameEnterScreen act = newPlayer("ada");
        SharedPreferenceManager.clearUserData(act);
        act = enterScreen();

        AlertDialog dialog = settings(act, R.id.startbutton);
        // A blank nick is refused the same way as an empty one.
        type(dialog, R.id.nickfield, " ");
        save(dialog);
        assertEquals(act.getString(R.string.fill_empty_areas), ShadowToast.getTextOfLatestToast());

        dialog = settings(act, R.id.startbutton);
        // These 22 letters are refused as too long before anything reaches the server.
        type(dialog, R.id.nickfield, "abcdefghijklmnopqrstuv");
        save(dialog);
        assertEquals(act.getString(R.string.too_much_chars_nick), ShadowToast.getTextOfLatestToast());

        dialog = settings(act, R.id.startbutton);
        type(dialog, R.id.nickfield, "ada");
        save(dialog);
        // The taken nick is refused by the server, and its answer opens an alert with an ok
        // button, not a toast; no access token is stored.
        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.okbutton) != null);
        assertEquals(act.getString(R.string.nick_register_ae_title), text(dialog(), R.id.topic));
        assertEquals(null, SharedPreferenceManager.getAccessToken(act));
    }

    @Test
    public void settingsChangeTheNickOnTheServer() throws Exception {
        MathGameEnterScreen act = shows(newPlayer("ada"), "ada");
        AlertDialog dialog = settings(act, R.id.settingsbutton);
        // The settings dialog starts filled with the current nick.
        assertEquals("ada", text(dialog, R.id.nickfield));
        type(dialog, R.id.nickfield, "bob");
        save(dialog);

        shows(followTo(MathGameEnterScreen.class), "bob");
        // The new nick also reaches the player object stored on the device.
        MathGamePlayer stored = SharedPreferenceManager.get(act, MathGamePlayer.class, SharedPreferenceManager.PLAYER);
        assertEquals("bob", stored.getNick());
    }

    @Test
    public void aRegisteredEmailLogsInWithThePasswordTheServerMade() throws Exception {
        MathGameEnterScreen act = shows(newPlayer("ada"), "ada");
        settings(act, R.id.settingsbutton).findViewById(R.id.registerbutton).performClick();
        // Saving with an empty email field shows the same toast as an empty nick.
        save(dialog());
        assertEquals(act.getString(R.string.fill_empty_areas), ShadowToast.getTextOfLatestToast());

        settings(act, R.id.settingsbutton).findViewById(R.id.registerbutton).performClick();
        type(dialog(), R.id.emailfield, "ada@example.org");
        save(dialog());
        // The server writes the mail it would send into serverLog; the group captures the password
        // digits.
        Pattern mail = Pattern.compile("Mail to ada@example.org: your password is (\\d+)");
        waitUntil(() -> mail.matcher(serverLog.toString()).find());
        Matcher m = mail.matcher(serverLog.toString());
        m.find();
        // Takes up the screen restart from the registration, so the later followTo finds the
        // restart from the login.
        followTo(MathGameEnterScreen.class);

        SharedPreferenceManager.clearUserData(act);
        MathGameEnterScreen bob = shows(newPlayer("bob"), "bob");
        settings(bob, R.id.settingsbutton).findViewById(R.id.registerbutton).performClick();
        type(dialog(), R.id.emailfield, "ada@example.org");
        save(dialog());
        // A second player cannot register an email that is already taken; the app shows its
        // general error toast.
        waitUntil(() -> bob.getString(R.string.error_happened_try_again).equals(ShadowToast.getTextOfLatestToast()));

        SharedPreferenceManager.clearUserData(act);
        act = enterScreen();
        settings(act, R.id.startbutton).findViewById(R.id.loginbutton).performClick();
        type(dialog(), R.id.emailfield, "ada@example.org");
        type(dialog(), R.id.passwordfield, "wrong");
        save(dialog());
        // act is assigned again above, so the lambda needs this effectively final copy.
        MathGameEnterScreen screen = act;
        waitUntil(() -> screen.getString(R.string.wrong_login).equals(ShadowToast.getTextOfLatestToast()));

        settings(act, R.id.startbutton).findViewById(R.id.loginbutton).performClick();
        type(dialog(), R.id.emailfield, "ada@example.org");
        // Logging in with the mailed password brings ada back on a device that had no player.
        type(dialog(), R.id.passwordfield, m.group(1));
        save(dialog());
        shows(followTo(MathGameEnterScreen.class), "ada");
    }

    @Test
    public void contactUsSendsTheCommentToTheServer() throws Exception {
        MathGameEnterScreen act = shows(newPlayer("ada"), "ada");
        settings(act, R.id.settingsbutton).findViewById(R.id.contactusbutton).performClick();
        save(dialog());
        assertEquals(act.getString(R.string.fill_empty_areas), ShadowToast.getTextOfLatestToast());

        settings(act, R.id.settingsbutton).findViewById(R.id.contactusbutton).performClick();
        type(dialog(), R.id.comment_text, "Nice game");
        save(dialog());
        waitUntil(() -> act.getString(R.string.got_comment).equals(ShadowToast.getTextOfLatestToast()));
        // The server records each comment after its sender's id; ada is the only player on this
        // test's new server.
        assertEquals(Arrays.asList("1: Nice game"), server.comments);
    }

    @Test
    public void aStaleAccessTokenIsRenewedByTheRefreshToken() throws Exception {
        MathGameEnterScreen act = newPlayer("ada");
        String old = SharedPreferenceManager.getAccessToken(act);
        // The server refuses this token, so the screen has to renew it with the refresh token.
        SharedPreferenceManager.setAccessToken(act, "stale");

        enterScreen();
        waitUntil(() -> !"stale".equals(SharedPreferenceManager.getAccessToken(act)));
        String renewed = SharedPreferenceManager.getAccessToken(act);
        assertNotEquals(old, renewed);
        MathGamePlayer stored = SharedPreferenceManager.get(act, MathGamePlayer.class, SharedPreferenceManager.PLAYER);
        // The renewed token is stored both on its own and inside the stored player.
        assertEquals(renewed, stored.getAccessToken());
        shows(followTo(MathGameEnterScreen.class), "ada");
    }

    @Test
    public void thePointAreaAndTheJokerButtonShowThePlayersCounts() throws Exception {
        MathGameEnterScreen act = shows(newPlayer("ada"), "ada");
        act.findViewById(R.id.pointareadialog).performClick();
        assertEquals(act.getString(R.string.all_times_score) + ": 0", text(dialog(), R.id.totalpointtext));
        // Clicking the point area opens a dialog with the all-time score and the daily champion
        // count.
        assertEquals("Daily champion 0 times", text(dialog(), R.id.dailychamptext));

        act.findViewById(R.id.jokerbutton).performClick();
        // Clicking the joker button opens a dialog with the jokers left.
        assertEquals("3", text(dialog(), R.id.jokerleft));
    }
}
