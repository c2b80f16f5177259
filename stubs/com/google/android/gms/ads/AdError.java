/*
 * Stand-in for Google Mobile Ads, which no served package offers with the API this app calls.
 * It never fills an ad, as on a device with no ad network.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError code " + code + ": " + message;
    }
}
