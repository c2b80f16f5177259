/*
 * Loads an AdMob interstitial for an ad unit id and shows it as soon as the load succeeds, passing
 * lifecycle events to an optional AdListener. The field mInterstitialAd is the shared state: the
 * load callback sets it, and dismissal, a failed show and a failed load clear it. show and
 * isLoaded read it. The overloads that take no id pick TESTID when test is true and ID1 otherwise,
 * and loadInterstitial and loadAndShow both end in that same path.
 */
package com.renrovex.mindlandmath.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobInterstitital {

    /**
     * Null until a load succeeds, and null again after the ad is dismissed or fails. A value
     * passed to a constructor lets show() work without loading first.
     */
    InterstitialAd mInterstitialAd;

    Activity act;
    String ID1;
    String TESTID;
    /**
     * Chooses between TESTID and ID1 in the overloads that take no id; it stays false unless a
     * constructor sets it.
     */
    boolean test;

    public AdmobInterstitital(Activity act) {
        ID1 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        TESTID = "ca-app-pub-3940256099942544/1033173712";

        this.act = act;
        test = false;
    }

    public AdmobInterstitital(Activity act, InterstitialAd mInterstitialAd) {
        ID1 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        TESTID = "ca-app-pub-3940256099942544/1033173712";

        this.act = act;
        test = false;
        this.mInterstitialAd = mInterstitialAd;
    }

    public AdmobInterstitital(Activity act, InterstitialAd mInterstitialAd, boolean test) {
        ID1 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        TESTID = "ca-app-pub-3940256099942544/1033173712";

        this.act = act;
        this.test = test;
        this.mInterstitialAd = mInterstitialAd;
    }

    public AdmobInterstitital(Activity act, boolean test) {
        ID1 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        TESTID = "ca-app-pub-3940256099942544/1033173712";

        this.act = act;
        this.test = test;
    }

    // Loads an interstitial ad and shows it as soon as it is loaded.
    public void setupInterstitital(String id, AdListener listener) {

        AdRequest adRequest = new AdRequest.Builder().build();

        // The load is asynchronous, so this method returns before either callback runs. A second
        // call before a callback arrives starts another load, and whichever load finishes last
        // sets the field.
        InterstitialAd.load(act,id, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        // The callback is attached before show() below, so every show-related
                        // event of this ad reaches it.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                if (listener != null)
                                    listener.onAdClicked();

                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.

                                mInterstitialAd = null;
                                if (listener != null)
                                    listener.onAdClosed();
                            }

                            // Clears the reference so isLoaded reports false; the listener gets no
                            // call on this path.
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.

                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                if (listener != null)
                                    listener.onAdOpened();

                            }
                        });

                        // This runs after the content callback is attached, so dismissal still
                        // clears the reference and tells the listener.
                        if (listener != null)
                            listener.onAdLoaded();
                        // Because show() runs inside the load callback, a successful load displays
                        // the ad at once without a separate show() call.
                        show();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The error is printed and the field is cleared, so show() then returns
                        // false; the listener is not called on a failed load.
                        System.out.println(loadAdError.toString());
                        mInterstitialAd = null;

                    }
                });


    }

    public void setupInterstitital(String id) {
        setupInterstitital(id, null);
    }

    /**
     * Picks the unit id from the test flag and loads without a listener.
     */
    public void setupInterstitital() {
        if (test)
            setupInterstitital(TESTID, null);
        else
            setupInterstitital(ID1, null);
    }

    public void setupInterstitital(AdListener listener) {
        if (test)
            setupInterstitital(TESTID, listener);
        else
            setupInterstitital(ID1, listener);
    }

    /**
     * Returns false and shows nothing while no ad is held. True only means that show was requested
     * on the held ad.
     */
    public boolean show() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(act);
            return true;
        } else {
            return false;
        }
    }

    public boolean isLoaded() {
        return mInterstitialAd != null;
    }

    public void loadInterstitial() {
        setupInterstitital();
    }

    /**
     * Only prints a marker before loadInterstitial; the ad is shown by the load callback, not by
     * this method.
     */
    public void loadAndShow() {

        System.out.println("*****loadandshow");

        loadInterstitial();
    }
}
