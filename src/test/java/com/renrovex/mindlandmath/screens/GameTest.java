/*
 * Plays the game screen against the test server on a 360 x 640 dp screen: keypad and two-choice
 * answers, the question timer, each joker, the end of a level and the next one, game over, sound
 * and closing. play() makes a player and opens the game once its first question, game.mq, has
 * arrived. answer() reads that question's answer to answer right or wrong. idleFor moves the main
 * looper's clock so feedback delays and question timers run out.
 */
package com.renrovex.mindlandmath.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.renrovex.mindlandmath.R;
import com.renrovex.mindlandmath.ServerTest;
import com.renrovex.mindlandmath.control.SharedPreferenceManager;
import com.renrovex.mindlandmath.util.AppData;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** On a phone of 360 x 640 dp, where the whole game panel fits below the action bar. */
@Config(qualifiers = "w360dp-h640dp")
public class GameTest extends ServerTest {
    /**
     * A digit's value is its index, so press maps a character c to DIGITS[c - '0'].
     */
    static final int[] DIGITS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
            R.id.seven, R.id.eight, R.id.nine};

    /** A new player taps start; the game screen shows once its first question is in. */
    GameScreen play() throws InterruptedException {
        MathGameEnterScreen enter = shows(newPlayer("ada"), "ada");
        enter.findViewById(R.id.startbutton).performClick();
        GameScreen game = followTo(GameScreen.class);
        // game.mq stays null until the level's questions arrive from the server.
        waitUntil(() -> game.mq != null);
        return game;
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void press(GameScreen game, String digits) {
        for (char c : digits.toCharArray())
            game.findViewById(DIGITS[c - '0']).performClick();
    }

    static boolean choices(GameScreen game) {
        return game.mq.getType().equals(AppData.MATH_GAME_TYPE_CHOICES);
    }

    /** Answers the question on screen, right or wrong, and waits for what follows. */
    static void answer(GameScreen game, boolean right) {
        // For a choice question, choice1 is clicked when first equals right: if the first choice
        // is the right one, a right answer clicks choice1 and a wrong one clicks choice2. If the
        // second is right, a right answer clicks choice2.
        boolean first = game.mq.getAnswerChoice() != null && game.mq.getAnswerChoice() == 1;
        if (choices(game)) {
            game.findViewById(first == right ? R.id.choice1 : R.id.choice2).performClick();
        } else {
            // A wrong keypad answer is the right one plus 1: for 7, the keys "8" are pressed.
            press(game, "" + (game.mq.getAnswer() + (right ? 0 : 1)));
            game.findViewById(R.id.send).performClick();
        }
        // 1.5 s lets the feedback end and the next question come on screen.
        idleFor(1500);
    }

    @Test
    public void aLevelLoadsAndTheKeypadScoresOrCostsALife() throws Exception {
        GameScreen game = play();
        assertEquals("1/10", text(game, R.id.questioncount));
        assertEquals(game.mq.getQuestion(), text(game, R.id.questionfield));
        assertEquals(game.getString(R.string.level) + ": 1", text(game, R.id.levelfield));
        assertEquals(game.getString(R.string.lives) + ": 3", text(game, R.id.wrongfield));
        assertEquals(View.VISIBLE, game.findViewById(R.id.type1answer).getVisibility());
        // One frame of clock lets the panel lay out, so the send button has a height.
        idleFor(16);
        assertTrue(game.findViewById(R.id.send).getHeight() > 0);

        // Sending an empty answer does nothing.
        game.findViewById(R.id.send).performClick();
        game.findViewById(R.id.zero).performClick();
        press(game, "120");
        game.findViewById(R.id.del).performClick();
        // The leading zero was never taken, so "0", "120" and one delete leave "12", not "012".
        assertEquals("12", text(game, R.id.answerfield));
        game.findViewById(R.id.del).performClick();
        game.findViewById(R.id.del).performClick();
        // None of the keys above answered the question.
        assertEquals("1/10", text(game, R.id.questioncount));

        answer(game, true);
        assertEquals(game.getString(R.string.score) + ": 10", text(game, R.id.pointfield));
        assertEquals("2/10", text(game, R.id.questioncount));

        String right = game.mq.getAnswer().toString();
        answer(game, false);
        // A wrong answer shows the right one in a toast, costs a life and moves on.
        assertEquals(game.getString(R.string.right_answer) + ": " + right, ShadowToast.getTextOfLatestToast());
        assertEquals(game.getString(R.string.lives) + ": 2", text(game, R.id.wrongfield));
        assertEquals("3/10", text(game, R.id.questioncount));
    }

    @Test
    public void theTwoChoiceButtonsScoreOrCostALife() throws Exception {
        GameScreen game = play();
        // Right answers move through keypad questions until a two-choice question is shown.
        while (!choices(game))
            answer(game, true);
        assertEquals(View.VISIBLE, game.findViewById(R.id.type2answer).getVisibility());
        int shown = game.question;
        idleFor(19000); // a right choice in the question's last second stops its clock
        answer(game, true);
        idleFor(1000);
        assertEquals(game.getString(R.string.score) + ": 30", text(game, R.id.pointfield));
        assertEquals(game.getString(R.string.lives) + ": 3", text(game, R.id.wrongfield));
        // The late right choice moves on by one question.
        assertEquals((shown + 1) + "/10", text(game, R.id.questioncount));
        while (!choices(game))
            answer(game, true);
        // Skips to the next two-choice question and answers it wrong.
        answer(game, false);
        assertEquals(game.getString(R.string.lives) + ": 2", text(game, R.id.wrongfield));
    }

    @Test
    public void theTimerRunningOutCostsALife() throws Exception {
        GameScreen game = play();
        idleFor(19000);
        // At 19 seconds the question is still open.
        assertEquals(game.getString(R.string.lives) + ": 3", text(game, R.id.wrongfield));
        idleFor(2000);
        // By 21 seconds its time has run out and a life is gone.
        assertEquals(game.getString(R.string.lives) + ": 2", text(game, R.id.wrongfield));
        press(game, "1"); // the timed-out question takes no answer while its feedback shows
        game.findViewById(R.id.send).performClick();
        idleFor(1500);
        assertEquals(game.getString(R.string.lives) + ": 2", text(game, R.id.wrongfield));
        assertEquals("2/10", text(game, R.id.questioncount));
    }

    @Test
    public void eachJokerWorksAndLowersTheStoredCount() throws Exception {
        GameScreen game = play();
        // The pass joker moves on to the next question without costing a life.
        game.findViewById(R.id.joker).performClick();
        dialog().findViewById(R.id.passquestion).performClick();
        idleFor(700);
        assertEquals("2/10", text(game, R.id.questioncount));
        assertEquals(game.getString(R.string.lives) + ": 3", text(game, R.id.wrongfield));

        game.findViewById(R.id.joker).performClick();
        dialog().findViewById(R.id.ipucu).performClick();
        String answer = game.mq.getAnswer().toString();
        for (int digit = 0; digit < 10; digit++) {
            View key = game.findViewById(DIGITS[digit]);
            // A hinted key gets a plain color background: each key of a digit in the answer, and
            // only those.
            boolean hinted = key.getBackground() instanceof ColorDrawable;
            assertEquals("key " + digit, answer.contains("" + digit), hinted);
        }

        idleFor(5000);
        game.findViewById(R.id.joker).performClick();
        dialog().findViewById(R.id.time).performClick();
        idleFor(1000);
        // The time joker puts the clock back above 20 seconds after the 6 seconds that passed; the
        // failure message shows the time text.
        assertTrue(text(game, R.id.timefield), game.timeLeft > 20);

        Integer stored = SharedPreferenceManager.get(game, Integer.class, AppData.MATH_GAME_SHARED_JOKER);
        // The three jokers used above bring the stored count from 3 to 0.
        assertEquals(0, (int) stored);
        game.findViewById(R.id.joker).performClick();
        AlertDialog dialog = dialog();
        // With none left, the joker dialog hides all three options and shows only close.
        for (int id : new int[]{R.id.passquestion, R.id.ipucu, R.id.time})
            assertEquals(View.GONE, dialog.findViewById(id).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.close).getVisibility());
    }

    @Test
    public void theLevelEndSendsTheResultAndNextLevelLoadsLevelTwo() throws Exception {
        GameScreen game = play();
        int points = 0;
        for (int i = 0; i < 10; i++) {
            // Adds up what each of the ten questions is worth before answering it right.
            points += game.mq.getConstant();
            answer(game, true);
        }
        AlertDialog end = dialog();
        assertEquals(game.getString(R.string.level_point) + ": " + points, text(end, R.id.levelpoint));
        assertEquals(game.getString(R.string.level_bonus) + ": 100", text(end, R.id.levelbonus));
        // The end dialog shows the level's points, a bonus of 100 and a total of 200.
        assertEquals(game.getString(R.string.total_point) + ": 200", text(end, R.id.totalpoint));

        MathGameEnterScreen enter = enterScreen();
        // The result has reached the server: a new enter screen shows the points plus the 100
        // bonus, and a level record of 1.
        String total = enter.getString(R.string.main_total_point) + ": " + (points + 100);
        waitUntil(() -> total.equals(text(enter, R.id.totalpointtext)));
        assertEquals(enter.getString(R.string.level_record) + ": 1", text(enter, R.id.levelrecord));

        // Clearing mq lets the wait below see the first question of the new level.
        game.mq = null;
        end.findViewById(R.id.nextlevelbutton).performClick();
        waitUntil(() -> game.mq != null);
        assertEquals(game.getString(R.string.level) + ": 2", text(game, R.id.levelfield));
        assertEquals("1/10", text(game, R.id.questioncount));
    }

    @Test
    public void losingTheLastLifeEndsTheGameAndMenuClosesIt() throws Exception {
        GameScreen game = play();
        // Three wrong answers use up all three lives.
        for (int i = 0; i < 3; i++)
            answer(game, false);
        AlertDialog end = dialog();
        assertEquals(game.getString(R.string.game_over), text(end, R.id.levelmsg));
        // Game over offers no next level; the menu button closes the game screen.
        assertEquals(View.GONE, end.findViewById(R.id.nextlevelbutton).getVisibility());
        end.findViewById(R.id.menubutton).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void closeAsksFirstAndSoundFlipsItsSetting() throws Exception {
        GameScreen game = play();
        game.findViewById(R.id.soundbutton).performClick();
        // Sound is turned off in the stored setting and its icon changes; a second tap turns it
        // back on.
        assertEquals(false, SharedPreferenceManager.get(game, Boolean.class, AppData.MATH_GAME_SOUND));
        assertEquals(R.drawable.soundoff2, shadowOf(((android.widget.ImageView) game.findViewById(R.id.soundbutton)).getDrawable()).getCreatedFromResId());
        game.findViewById(R.id.soundbutton).performClick();
        assertEquals(true, SharedPreferenceManager.get(game, Boolean.class, AppData.MATH_GAME_SOUND));

        game.findViewById(R.id.cancelgame).performClick();
        AlertDialog ask = dialog();
        // Close asks first and does not close at once.
        assertFalse(game.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling with no time passing runs the work the positive button posts, which closes the
        // screen.
        idleFor(0);
        assertTrue(game.isFinishing());
    }
}
