/*
 * Starts the Google Mobile Ads SDK for an activity through one static call. initialize runs
 * asynchronously, and its completion callback here takes no action.
 */
package com.renrovex.mindlandmath.ads;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdmobManager {
    public static void initAds(Activity act){
        MobileAds.initialize(act, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
    }
}
