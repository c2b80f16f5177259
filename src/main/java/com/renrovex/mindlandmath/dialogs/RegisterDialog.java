/*
 * Shows a dialog that asks for an email. When one is entered, it sets the email on the player
 * stored under PLAYER and passes that player to MathGameManager.register. A blank email shows a
 * toast instead, and the dialog closes after every save tap.
 */
package com.renrovex.mindlandmath.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.renrovex.mindlandmath.R;
import com.renrovex.mindlandmath.control.SharedPreferenceManager;
import com.renrovex.mindlandmath.model.MathGamePlayer;
import com.renrovex.mindlandmath.network.managers.MathGameManager;
import com.renrovex.mindlandmath.util.EventManager;

public class RegisterDialog {
    Activity act;
    ProgressDialog progressDialog;
    boolean newUser;

    public RegisterDialog(Activity act) {
        this.act = act;
        progressDialog = new ProgressDialog(act);
        progressDialog.setMessage("Progressing..");
    }

    public void popup() {
        // Read once when the popup opens and changed in place on save. A player must already be
        // stored under PLAYER before save is tapped with an email.
        MathGamePlayer p = SharedPreferenceManager.get(act, MathGamePlayer.class, SharedPreferenceManager.PLAYER);
        AlertDialog.Builder dialogBuilder;
        dialogBuilder = new AlertDialog.Builder(act);

        View layout = act.getLayoutInflater().inflate(R.layout.registerdialog, act.findViewById(R.id.root));
        ImageView closeButton = layout.findViewById(R.id.close);
        Button saveButton = layout.findViewById(R.id.savebutton);
        EditText textField = layout.findViewById(R.id.emailfield);

        final AlertDialog dialog = dialogBuilder.create();
        dialog.setView(layout);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String email = textField.getText().toString();
                // An email of only spaces is rejected, but a non-blank email is sent untrimmed.
                if (email == null || email.trim().equals("")) {
                    (new EventManager()).toast(act, act.getResources().getString(R.string.fill_empty_areas));
                } else {
                    p.setEmail(email);
                    MathGameManager.register(act, progressDialog, p);
                }
                dialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialogBuilder.setView(layout);
        dialog.show();
    }
}
