/*
 * Holds an activity, a test flag and two rewarded ad unit ids, all set in the constructor.
 */
package com.renrovex.mindlandmath.ads;

import android.app.Activity;

public class AdmobRewarded {
    String ID1;
    String TESTID;

    Activity act;
    boolean test;
    public AdmobRewarded(Activity act, boolean test){
        ID1 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        TESTID = "ca-app-pub-3940256099942544/5224354917";

        this.act = act;
        this.test = test;
    }

    public void loadRewardedVideoAd() {

    }
}
