/*
 * Shows the ranking lists as a scrollable row of tabs over a swipeable pager, one page per tab.
 * The tab row and the pager are kept in step in both directions: selecting a tab moves the pager,
 * and swiping the pager selects the matching tab. The screen inherits the broadcast alerts and
 * connectivity check from RootScreen.
 */
package com.renrovex.mindlandmath.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.renrovex.mindlandmath.R;
import com.renrovex.mindlandmath.tabs.adapters.CafeViewPager;
import com.renrovex.mindlandmath.tabs.adapters.ListTabAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ListScreen extends RootScreen {
    Activity act = null;
    Toolbar toolbar;
    LinearLayout sw;
    ImageView settings;
    CafeViewPager viewPager;
    TabLayout tabLayout;
    ListTabAdapter listTabAdapter;
    ProgressDialog progressDialog;

    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mathgamelistscreen);
        act = this;


        // tab layout
        tabLayout = findViewById(R.id.tablayout);
        // Scrollable mode lets the tab row scroll sideways when the tabs do not fit the screen
        // width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("İşlem Sürüyor...");

        // viewpager
        viewPager = findViewById(R.id.viewPager);
        // The page count is read from the tabs already in the inflated layout, so the tab layout
        // must be looked up before the adapter is built.
        listTabAdapter = new ListTabAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(listTabAdapter);

        // Set up a listener, so we're alerted when a tab is selected
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is used directly as the page index, so tab order and adapter
                // page order must match.
                viewPager.setCurrentItem(tab.getPosition());

                if (tab.getPosition() == 0 || tab.getPosition() == 1) {
                } else if (tab.getPosition() >= 2) {
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // add listener to the view pager
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }


    /**
     * Fetches the analytics instance on every call and reports this screen's name; any exception
     * is printed and otherwise ignored.
     */
    public void firebaseTrack() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        try {

            mFirebaseAnalytics.setCurrentScreen(this, "Oyun Ekrani En iyiler", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
