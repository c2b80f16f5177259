package com.renrovex.mindlandmath.tabs.adapters;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the list screen, inflated from its layout.
 */
public class CafeViewPager extends ViewPager {

    public CafeViewPager(Context context) {
        super(context);
    }

    public CafeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
