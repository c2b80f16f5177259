/*
 * Serves as the base activity for the game screens, handling connectivity checks and pushed alert
 * messages. onCreate stores the activity and the analytics instance. Each onResume registers a
 * local broadcast receiver for the "gamnereceiver" action and then calls buildScreen, which shows
 * a toast when there is no internet. onPause unregisters the receiver, so alerts are received only
 * while the screen is in the foreground. Subclasses that override onResume or onPause must call
 * super to keep that pairing.
 */
package com.renrovex.mindlandmath.screens;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renrovex.mindlandmath.R;
import com.renrovex.mindlandmath.util.EventManager;
import com.renrovex.mindlandmath.util.SystemControl;
import com.google.firebase.analytics.FirebaseAnalytics;

public class RootScreen extends AppCompatActivity {

    Activity act = null;

    long lastRunTime = 0;

    public FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver and buildScreen use this field, so it is set before anything else in
        // onCreate.
        act = this;
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    public void buildScreen() {
        System.out.println("***BUILD CALLED!");

        if (!SystemControl.internetExists(act)) {
            Toast.makeText(act.getApplicationContext(), getString(R.string.nointernet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Register to receive messages.
        // We are registering an observer (mMessageReceiver) to receive Intents
        // with actions named "gamnereceiver".
        LocalBroadcastManager.getInstance(act).registerReceiver(mMessageReceiver, new IntentFilter("gamnereceiver"));

        // Runs on every resume, so the connectivity toast can appear again each time the screen
        // returns to the foreground.
        buildScreen();
    }

    @Override
    protected void onPause() {
        // Unregistering here matches each registration in onResume, so the receiver is registered
        // at most once while the screen is visible.
        super.onPause();
        // Unregister since the activity is not visible

        LocalBroadcastManager.getInstance(act).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    // Our handler for received Intents. This will be called whenever an Intent
    // with an action named "gamnereceiver" is broadcasted.
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras are passed to alertbox as they are, so a broadcast without them hands
            // over null.
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            new EventManager().alertbox(act, title, message);
        }
    };


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
