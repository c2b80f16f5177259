/*
 * Opens the launcher screen with no stored player and no server, because it does not extend
 * ServerTest. It checks that every stat shows "-" and that the player name is hidden, and that
 * start opens the quick-start dialog without the register and contact buttons.
 */
package com.renrovex.mindlandmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensWithNoPlayerAndStartAsksForANick() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving the launcher intent makes the test follow whatever activity the manifest marks
        // as the launcher.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity act = Robolectric.buildActivity(screen, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        for (int id : new int[]{R.id.generalranktext, R.id.totalpointtext, R.id.weeklyranktext, R.id.dailypointtext,
                R.id.weeklypointtext, R.id.levelrecord, R.id.speedrecord}) {
            String text = ((TextView) act.findViewById(id)).getText().toString();
            // Takes the text after ": ", so "Total: -" gives "-"; without ": ", indexOf gives -1
            // and the text is read from index 1.
            assertEquals(text, "-", text.substring(text.indexOf(": ") + 2));
        }
        assertEquals(View.GONE, act.findViewById(R.id.playernametext).getVisibility());
        // A height above zero shows the button was laid out visible.
        assertTrue(act.findViewById(R.id.startbutton).getHeight() > 0);

        act.findViewById(R.id.startbutton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(act.getString(R.string.quick_start), ((Button) dialog.findViewById(R.id.savebutton)).getText().toString());
        // The start dialog of a new player hides the register and contact buttons that the
        // settings dialog has.
        assertEquals(View.GONE, dialog.findViewById(R.id.registerbutton).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.contactusbutton).getVisibility());
    }
}
