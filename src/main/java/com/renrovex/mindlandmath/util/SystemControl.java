/*
 * Static device helpers: one checks for an active network and alerts through EventManager when
 * there is none, and two give ids for the app's installation and for the device. The installation
 * id is kept in Properties under one key. It is read from there on each call and is written only
 * when that key holds nothing.
 */
package com.renrovex.mindlandmath.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.renrovex.mindlandmath.R;
import com.renrovex.mindlandmath.control.Properties;

import java.util.UUID;

public class SystemControl {
    private static final String INSTALLATION_ID = "installationid";

    // Shows the no internet alert when there is no active network.
    public static void checkInternetAndAlert(Activity act) {
        if (!internetExists(act)) {
            new EventManager().alertbox(act, act.getString(R.string.network_err), act.getString(R.string.nointernet));
        }
    }

    public static boolean internetExists(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, the case the prompt test
        // forces, so the null check must come before isConnected.
        return info != null && info.isConnected();
    }

    /**
     * Made on the first call and kept, so every later call returns the same id for this
     * installation.
     */
    public static String generateInstallationId(Context context) {
        Properties properties = Properties.open(context);
        String id = properties.getString(INSTALLATION_ID, null);
        // Only a missing value makes a new random UUID; any stored value is returned unchanged.
        if (id == null) {
            id = UUID.randomUUID().toString();
            properties.putString(INSTALLATION_ID, id);
            properties.save();
        }
        return id;
    }

    public static String getAndroidId(Context context) {
        // Read from the system's secure settings on each call; unlike the installation id, the app
        // stores nothing for it.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
