/*
 * Opens another activity after a delay on a new background thread. It can pass a TransferredData
 * object as JSON and can finish the calling activity.
 */
package com.renrovex.mindlandmath.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renrovex.mindlandmath.R;
import com.renrovex.mindlandmath.model.TransferredData;
import com.renrovex.mindlandmath.util.JSONManager;

public class ScreenRouter {
    public static void routeScreen(Activity act, long time, Class typeOff, boolean finishFirst) {
        routeScreen(act, time, typeOff, finishFirst, null);
    }

    /**
     * time is a delay in milliseconds; 1500 waits one and a half seconds before the intent starts.
     */
    public static void routeScreen(Activity act, long time, Class typeOff, boolean finishFirst, TransferredData data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(time);
                    Intent intent = new Intent(act, typeOff);
                    Bundle params = new Bundle();
                    // Extras are attached only when data is given, under the key transferData. A
                    // null data starts the activity with no extras.
                    if (data != null) {
                        params.putString("transferData", JSONManager.generateJSONFromObject(data));
                        intent.putExtras(params);
                    }
                    act.startActivity(intent);
                    if (finishFirst) {
                        act.finish();
                    }
                    act.overridePendingTransition(R.anim.enter, R.anim.exit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
