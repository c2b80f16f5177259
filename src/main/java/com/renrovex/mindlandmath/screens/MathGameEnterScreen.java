/*
 * Builds the game's entry screen, showing the player's points, ranks, records, champion counts and
 * joker count, and routing to the game, the lists or the settings. onCreate binds all views and
 * starts loading an ad. load then fills the views from a player, or with placeholders when the
 * player is null, and attaches the click handlers. onResume asks MathGameManager for the player
 * again unless the rewarded flag is set. The joker count is kept in shared preferences and takes
 * priority over the value the player object carries.
 */
package com.renrovex.mindlandmath.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovex.mindlandmath.R;
import com.renrovex.mindlandmath.control.ScreenRouter;
import com.renrovex.mindlandmath.control.SharedPreferenceManager;
import com.renrovex.mindlandmath.dialogs.JokerDialog;
import com.renrovex.mindlandmath.dialogs.MedalInfoDialog;
import com.renrovex.mindlandmath.dialogs.SettingsDialog;
import com.renrovex.mindlandmath.model.MathGamePlayer;
import com.renrovex.mindlandmath.network.managers.MathGameManager;
import com.renrovex.mindlandmath.util.AppData;
import com.renrovex.mindlandmath.util.AppRating;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MathGameEnterScreen extends RootScreen {

    Activity act = null;

    TextView levelRecord;
    TextView speedrecord;
    TextView dailyPointText;
    TextView weeklyPointText;
    TextView weeklyRankText;
    TextView totalPointText;
    TextView generalRankText;
    TextView playerNameText;


    ImageView listsbutton;
    LinearLayout settingsButton;
    LinearLayout jokerButton;
    TextView jokerTextMain;

    ImageView tac1, tac2, tac3, tac4;


    RelativeLayout pointArea;


    /**
     * Set only inside load when the player passed in is non-null. A later load(null) leaves the
     * previous value in place. The click handlers read this field rather than load's parameter.
     */
    public MathGamePlayer thePlayer;

    TextView main_dailychamptext, main_weeklychamptext, main_speedchamptext;
    EditText answerfield;

    RelativeLayout statsarea;
    LinearLayout loadingArea;
    LinearLayout mainArea;

    /**
     * Starts at 4 and is read and written here only through getMaxJoker and setMaxJoker.
     */
    int maxJoker = 4;
    Button start;

    private AdView mAdView;

    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        act = this;
        setup();

    }

    /**
     * Must run before load or setToLoadingState, because both dereference the views bound here.
     */
    public void setup() {
        main_dailychamptext = findViewById(R.id.main_dailychamptext);
        main_weeklychamptext = findViewById(R.id.main_weeklychamptext);
        main_speedchamptext = findViewById(R.id.main_speedchamptext);


        statsarea = findViewById(R.id.statsarea);
        speedrecord = findViewById(R.id.speedrecord);

        pointArea = findViewById(R.id.pointareadialog);
        dailyPointText = findViewById(R.id.dailypointtext);
        weeklyPointText = findViewById(R.id.weeklypointtext);
        weeklyRankText = findViewById(R.id.weeklyranktext);
        totalPointText = findViewById(R.id.totalpointtext);
        generalRankText = findViewById(R.id.generalranktext);
        playerNameText = findViewById(R.id.playernametext);



        listsbutton = findViewById(R.id.listsbutton);
        levelRecord = findViewById(R.id.levelrecord);


        settingsButton = findViewById(R.id.settingsbutton);
        jokerButton = findViewById(R.id.jokerbutton);

        tac1 = findViewById(R.id.tac1);
        tac2 = findViewById(R.id.tac2);
        tac3 = findViewById(R.id.tac3);
        tac4 = findViewById(R.id.tac4);

        loadingArea = findViewById(R.id.loadingarea);
        mainArea = findViewById(R.id.mainarea);
        jokerTextMain = findViewById(R.id.jokertext);

        start = findViewById(R.id.startbutton);


        // Ad setup and the ad request share one try block, so any exception from them is swallowed
        // and the screen still builds without an ad.
        try {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
        }


    }


    public void setJokerTextMain(String s) {
        jokerTextMain.setText(s);
    }


    /**
     * The player decides the behaviour: null gives placeholder text and makes start and lists open
     * the settings dialog, while a player enables the game and list screens and fills in real
     * values. The views must already be bound by setup.
     */
    public void load(final MathGamePlayer thePlayer) {



        pointArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field, which is assigned further down in load, so by the time of a
                // click it holds the most recently loaded player.
                new MedalInfoDialog(act, MathGameEnterScreen.this.thePlayer).popup();
            }
        });

        if (thePlayer == null) {
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsDialog settingsDialog = new SettingsDialog(act);
                    settingsDialog.settingsPopup(act, false);
                }
            });
            listsbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsDialog settingsDialog = new SettingsDialog(act);
                    settingsDialog.settingsPopup(act, false);
                }
            });
        } else {


            try {
                AppRating appRating = AppRating.getInstance();
                // Rating setup gets the player's level record; any failure is printed and the rest
                // of load continues.
                appRating.init(act, thePlayer.getLevelRecord());

            } catch (Exception e) {
                e.printStackTrace();
            }


            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScreenRouter.routeScreen(act, 0, GameScreen.class, false);
                    // Clearing the flag when a game starts makes the next onResume fetch the
                    // player again.
                    rewarded = false;
                }
            });

            listsbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScreenRouter.routeScreen(act, 0, ListScreen.class, false);
                }
            });


        }


        if (thePlayer == null) {
            generalRankText.setText(getResources().getString(R.string.all_times_list) + ": -");
            totalPointText.setText(getResources().getString(R.string.main_total_point) + ": -");
            weeklyRankText.setText(getResources().getString(R.string.weekly_list) + ": -");
            dailyPointText.setText(getResources().getString(R.string.main_daily_point) + ": -");
            weeklyPointText.setText(getResources().getString(R.string.main_weekly_point) + ": -");
            levelRecord.setText(getResources().getString(R.string.level_record) + ": -");
            speedrecord.setText(getResources().getString(R.string.speed_record) + ": -");
            playerNameText.setVisibility(View.GONE);

        } else {

            // The stored count wins over the player's own value. If nothing is stored yet, the
            // player's value is saved instead. For example, with 5 stored and a player carrying 2,
            // the player is changed to 5 and 5 is shown.
            Integer currentJoker = SharedPreferenceManager.get(act, Integer.class, AppData.MATH_GAME_SHARED_JOKER);
            if (currentJoker == null) {
                SharedPreferenceManager.set(act, thePlayer.getJoker(), AppData.MATH_GAME_SHARED_JOKER);
            } else {
                thePlayer.setJoker(currentJoker);
            }
            playerNameText.setText(thePlayer.getNick());
            playerNameText.setVisibility(View.VISIBLE);

            main_dailychamptext.setText(thePlayer.getDailychamp() + "");
            main_speedchamptext.setText(thePlayer.getSpeedchamp() + "");
            main_weeklychamptext.setText(thePlayer.getWeeklychamp() + "");

            generalRankText.setText(getResources().getString(R.string.all_times_list) + ": " + thePlayer.getTotalLevel());
            totalPointText.setText(getResources().getString(R.string.main_total_point) + ": " + thePlayer.getPoint());


            weeklyRankText.setText(getResources().getString(R.string.weekly_list) + ": " + thePlayer.getWeeklyLevel());
            dailyPointText.setText(getResources().getString(R.string.main_daily_point) + ": " + thePlayer.getDailyPoint());
            weeklyPointText.setText(getResources().getString(R.string.main_weekly_point) + ": " + thePlayer.getWeeklyPoint());

            // A null or zero level record shows "-". A speed record shows "-" only when null;
            // otherwise it gets a " secs" suffix, so 12 shows as "12 secs".
            levelRecord.setText(getResources().getString(R.string.level_record) + ": " + (thePlayer.getLevelRecord() == null || thePlayer.getLevelRecord()==0 ? "-" : thePlayer.getLevelRecord()));
            speedrecord.setText(getResources().getString(R.string.speed_record) + ": " + (thePlayer.getSpeedRecord() == null ? "-" : thePlayer.getSpeedRecord() + " secs"));
            jokerTextMain.setText("" + thePlayer.getJoker());


            this.thePlayer = thePlayer;
            int weeklylevel = 0;
            int totallevel = 0;
            try {

                // Ranks arrive as strings. A value that fails to parse, such as "-", leaves the
                // rank at 0, and the crown icons below stay hidden.
                weeklylevel = Integer.parseInt(thePlayer.getWeeklyLevel());
            } catch (Exception e) {
            }
            try {
                totallevel = Integer.parseInt(thePlayer.getTotalLevel());

            } catch (Exception e) {
            }


            // Rank 1 on the weekly list shows tac3 and tac4, and rank 1 overall shows tac1 and
            // tac2. Any other rank hides them again.
            if (weeklylevel == 1) {
                tac3.setVisibility(View.VISIBLE);
                tac4.setVisibility(View.VISIBLE);

            } else {
                tac3.setVisibility(View.GONE);
                tac4.setVisibility(View.GONE);
            }
            if (totallevel == 1) {
                tac1.setVisibility(View.VISIBLE);
                tac2.setVisibility(View.VISIBLE);
            } else {
                tac1.setVisibility(View.GONE);
                tac2.setVisibility(View.GONE);
            }
        }


        if (thePlayer != null) {
            // Saved after the joker merge above, so the stored player carries the preference joker
            // count.
            SharedPreferenceManager.set(act, thePlayer, SharedPreferenceManager.PLAYER);
        }

        // Shows the content that setToLoadingState hides: the main area, stats and points come
        // back and the loader goes away.
        loadingArea.setVisibility(View.GONE);
        mainArea.setVisibility(View.VISIBLE);


        statsarea.setVisibility(View.VISIBLE);
        pointArea.setVisibility(View.VISIBLE);


        Animation animShow = AnimationUtils.loadAnimation(act, R.anim.scaleanim);
        jokerTextMain.startAnimation(animShow);


        jokerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks the field, not load's parameter, so the result depends on whichever
                // player was last loaded.
                if (MathGameEnterScreen.this.thePlayer != null) {
                    new JokerDialog(act).jokerPopup();
                } else {
                    new SettingsDialog(act).settingsPopup(act, false);
                }

            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsDialog settingsDialog = new SettingsDialog(act);
                // Only this button passes true to settingsPopup; the fallbacks for a missing
                // player pass false.
                settingsDialog.settingsPopup(act, true);
            }
        });

    }

    /**
     * While true, onResume skips the player refresh. It is set from outside through setRewarded
     * and cleared when the start button is pressed.
     */
    boolean rewarded = false;

    /**
     * Reverses the visibility that load sets at its end, hiding content and showing the loader
     * until load runs again.
     */
    public void setToLoadingState() {
        loadingArea.setVisibility(View.VISIBLE);
        mainArea.setVisibility(View.GONE);
        statsarea.setVisibility(View.GONE);
        pointArea.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null second argument goes to MathGameManager unchanged; skipping the call keeps the
        // current player shown.
        if (!rewarded)
            MathGameManager.getPlayer(act, null);
    }

    public void setRewarded(boolean val) {
        this.rewarded = val;
    }





    public void firebaseTrack() {

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        try {

            mFirebaseAnalytics.setCurrentScreen(this, "Oyun Ekrani Giris", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void rewarded() {
    }

    public int getMaxJoker() {
        return maxJoker;
    }

    public void setMaxJoker(int maxJoker) {
        this.maxJoker = maxJoker;
    }
}
