/*
 * Stand-in for Google Mobile Ads, which no served package offers with the API this app calls.
 * It never fills an ad, as on a device with no ad network.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
