/*
 * Supplies the five leaderboard tab fragments to a ViewPager by position: 0 is daily, 1 weekly, 2
 * speed record, 3 general and 4 level record. Each getter runs its init method first, so every
 * call builds and returns a new fragment, and each field holds only the most recent one built.
 */
package com.renrovex.mindlandmath.tabs.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renrovex.mindlandmath.tabs.fragments.DailyFragment;
import com.renrovex.mindlandmath.tabs.fragments.GeneralFragment;
import com.renrovex.mindlandmath.tabs.fragments.RecordFragment;
import com.renrovex.mindlandmath.tabs.fragments.SpeedRecordFragment;
import com.renrovex.mindlandmath.tabs.fragments.WeeklyFragment;

public class ListTabAdapter extends FragmentPagerAdapter {

    /**
     * getCount reports this value unchanged, but getItem returns null for any position outside 0
     * to 4, so a count above five leaves the extra positions without a fragment.
     */
    private int numOfTabs;

    GeneralFragment generalFragment;
    DailyFragment dailyFragment;
    RecordFragment recordFragment;
    WeeklyFragment weeklyFragment;
    SpeedRecordFragment speedRecordFragment;

    private void initDailyFragment()
    {
        dailyFragment=new DailyFragment();
    }

    private void initSpeedFragment()
    {
       speedRecordFragment=new SpeedRecordFragment();
    }

    public void initGeneralFragment()
    {
        generalFragment=new GeneralFragment();
    }

    public void initRecordFragment()
    {
        recordFragment=new RecordFragment();
    }

    public void initWeeklyFragment()
    {
        weeklyFragment=new WeeklyFragment();
    }


    public GeneralFragment getGeneralFragment()
    {
        initGeneralFragment();
        return  generalFragment;
    }

    public DailyFragment getDailyFragment()
    {
        initDailyFragment();
        return  dailyFragment;
    }

    public SpeedRecordFragment getSpeedFragment()
    {
        initSpeedFragment();
        return speedRecordFragment;
    }

    public WeeklyFragment getWeeklyFragment()
    {
        initWeeklyFragment();
        return  weeklyFragment;
    }

    public RecordFragment getRecordFragment()
    {
        initRecordFragment();
        return  recordFragment;
    }


    public ListTabAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.numOfTabs = numOfTabs;
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for that
     * position yet, and reuses the stored one after that. The new instances the getters build are
     * therefore not rebuilt on every swipe.
     */
    @Override
    public Fragment getItem(int position) {
        System.out.println("****POSITON : " +position);
        switch (position) {
            case 0:
                return getDailyFragment();
            case 1:
                return getWeeklyFragment();
            case 2:
                return  getSpeedFragment();
            case 3:
                return getGeneralFragment();
            case 4:
                return getRecordFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }
}
