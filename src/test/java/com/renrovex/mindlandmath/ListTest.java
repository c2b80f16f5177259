/*
 * Checks the list screen's five ranking tabs against players put on the server: pages of ten that
 * grow as the list scrolls, a swipe that reloads from page one, the empty state with no stored
 * token, and the champion areas of a row. seed() makes the players through the raw API. list()
 * finds a tab's ListView among the screen's fragments, and settle() moves the clock forward so the
 * lists lay out and scroll.
 */
package com.renrovex.mindlandmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.renrovex.mindlandmath.control.SharedPreferenceManager;
import com.renrovex.mindlandmath.model.MathGamePlayer;
import com.renrovex.mindlandmath.model.MathGameResult;
import com.renrovex.mindlandmath.network.rest.MathGameInterface;
import com.renrovex.mindlandmath.network.retrofit.RetrofitManager;
import com.renrovex.mindlandmath.screens.ListScreen;
import com.renrovex.mindlandmath.screens.MathGameEnterScreen;
import com.renrovex.mindlandmath.tabs.adapters.BestPlayersAdapter;
import com.renrovex.mindlandmath.tabs.fragments.DailyFragment;
import com.renrovex.mindlandmath.tabs.fragments.GeneralFragment;
import com.renrovex.mindlandmath.tabs.fragments.RecordFragment;
import com.renrovex.mindlandmath.tabs.fragments.SpeedRecordFragment;
import com.renrovex.mindlandmath.tabs.fragments.WeeklyFragment;
import com.renrovex.mindlandmath.util.AppData;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

public class ListTest extends ServerTest {
    /**
     * The order must follow the tab positions, because list(screen, tab) picks the fragment by
     * that index.
     */
    static final List<Class<?>> TABS = Arrays.asList(DailyFragment.class, WeeklyFragment.class,
            SpeedRecordFragment.class, GeneralFragment.class, RecordFragment.class);

    /** Players p1..pN on the server, each after one level: pN has the most points and is the fastest. */
    static void seed(int count, int firstPoints) throws Exception {
        MathGameInterface api = RetrofitManager.getClient().create(MathGameInterface.class);
        for (int i = 1; i <= count; i++) {
            MathGamePlayer player = new MathGamePlayer();
            // Player i gets the nick p(firstPoints+i), (firstPoints+i)*10 points, level i and 100
            // - i seconds. seed(12, 0) makes p12 the leader with 120 points, 88.0 seconds and
            // level 12; seed(1, 100) adds p101 with 1010 points.
            player.setNick("p" + (firstPoints + i));
            String token = api.newPlayer(player).execute().body().getAccessToken();
            MathGameResult result = new MathGameResult();
            result.setLvl(i);
            result.setPoint((firstPoints + i) * 10);
            result.setLives(1);
            result.setJoker(3);
            result.setTime(100.0 - i);
            api.processLevel(token, result).execute();
        }
    }

    static ListView list(ListScreen screen, int tab) {
        // A fragment that has no view yet is skipped, and null comes back until the selected tab's
        // fragment is shown.
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f.getClass() == TABS.get(tab) && f.getView() != null)
                return f.getView().findViewById(R.id.item_list);
        return null;
    }

    /** Waits as waitUntil does, with the clock running, so the lists lay out their rows and scroll. */
    static void settle(BooleanSupplier condition) throws InterruptedException {
        waitUntil(() -> {
            // Each check moves the clock 20 ms, while waitUntil alone runs due tasks without
            // letting time pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTabLoadsItsListPageByPageAndSwipeReloadsIt() throws Exception {
        // Twelve seeded players plus ada give 13 rows after page 2.
        seed(12, 0);
        MathGameEnterScreen enter = shows(newPlayer("ada"), "ada");
        enter.findViewById(R.id.listsbutton).performClick();
        ListScreen screen = followTo(ListScreen.class);
        TabLayout tabs = screen.findViewById(R.id.tablayout);
        assertEquals(5, tabs.getTabCount());

        // The first row's value on each tab: points on daily, weekly and general, p12's 88 seconds
        // on speed, and level 12 on the level record tab.
        String[] values = {"120", "120", "88.0 " + screen.getString(R.string.seconds), "120",
                "12 " + screen.getString(R.string.level)};
        for (int tab = 0; tab < 5; tab++) {
            tabs.getTabAt(tab).select();
            int shown = tab;
            // Page 1 holds exactly 10 rows.
            settle(() -> list(screen, shown) != null && list(screen, shown).getAdapter().getCount() == 10);
            // Scrolled near the end of page 1, the list asks for page 2.
            ListView list = list(screen, tab);
            // Row 9 is the last one of page 1.
            list.setSelection(9);
            int players = tab == 2 ? 12 : 13; // ada has no speed record yet
            settle(() -> list.getAdapter().getCount() == players);
            View first = list.getAdapter().getView(0, null, list);
            assertEquals("#1", cell(first, R.id.order));
            assertEquals("p12", cell(first, R.id.nickfield));
            assertEquals(values[tab], cell(first, R.id.likecount));
            assertEquals("#2", cell(list.getAdapter().getView(1, null, list), R.id.order));
        }

        tabs.getTabAt(0).select();
        settle(() -> list(screen, 0) != null && list(screen, 0).getAdapter().getCount() == 10);
        // A new leader appears on the server only after the list has loaded, so only a reload can
        // show it.
        seed(1, 100);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list(screen, 0).getParent();
        // SwipeRefreshLayout has no public way to fire its listener, so the test reads the private
        // field and calls onRefresh itself.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // From page 1 again: a new list of 10, headed by the new leader.
        settle(() -> list(screen, 0).getAdapter().getCount() > 0
                && "p101".equals(cell(list(screen, 0).getAdapter().getView(0, null, list(screen, 0)), R.id.nickfield)));
        // The reload replaces the rows and does not add to them: back to one page of 10.
        assertEquals(10, list(screen, 0).getAdapter().getCount());
    }

    @Test
    public void withNoStoredTokenTheListHasNoContent() throws Exception {
        // Started directly with no stored token, the screen's first tab ends in its no-content
        // state with no rows.
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        waitUntil(() -> list(screen, 0) != null);
        BestPlayersAdapter adapter = (BestPlayersAdapter) list(screen, 0).getAdapter();
        assertTrue(adapter.isNoContent());
        assertEquals(0, adapter.getCount());
        assertEquals(null, SharedPreferenceManager.getAccessToken(screen));
    }

    @Test
    public void aRowShowsAChampionAreaOnlyForACountOverZero() throws Exception {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        MathGamePlayer champion = new MathGamePlayer("1");
        champion.setNick("ada");
        // Daily is over zero, weekly is zero and speed is never set: only the daily area may show.
        champion.setDailychamp(2);
        champion.setWeeklychamp(0);
        BestPlayersAdapter adapter = new BestPlayersAdapter(screen, Arrays.asList(champion), AppData.MATH_GAME_LIST_TYPE_DAILY);
        View row = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.dailychamparea).getVisibility());
        assertEquals("Daily champion 2 times", cell(row, R.id.dailychamptext));
        assertEquals(View.GONE, row.findViewById(R.id.weeklychamparea).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.speedchamparea).getVisibility());
    }
}
