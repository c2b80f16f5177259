/*
 * Stand-in for Google Mobile Ads, which no served package offers with the API this app calls.
 * It never fills an ad, as on a device with no ad network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner that stays empty and takes no room: no ad ever loads into it. */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
