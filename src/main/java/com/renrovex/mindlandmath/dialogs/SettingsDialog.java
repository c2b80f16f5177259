/*
 * Builds and shows a settings or start dialog whose nickname field is pre-filled from the player
 * stored in shared preferences. Whether a stored player exists decides two things: which buttons
 * are visible, and whether saving creates a new player or updates the existing one through
 * MathGameManager. The restart flag chooses the title and the save-button label. Login, register
 * and contact buttons close this dialog and open another one. The sound button flips a stored
 * boolean preference.
 */
package com.renrovex.mindlandmath.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrovex.mindlandmath.R;
import com.renrovex.mindlandmath.control.SharedPreferenceManager;
import com.renrovex.mindlandmath.model.MathGamePlayer;
import com.renrovex.mindlandmath.network.managers.MathGameManager;
import com.renrovex.mindlandmath.util.AppData;
import com.renrovex.mindlandmath.util.EventManager;

public class SettingsDialog {
    Activity act;
    ProgressDialog progressDialog;
    /**
     * Set by each settingsPopup call from whether a stored player was found, and read later by the
     * save listener when the user clicks.
     */
    boolean newUser = false;

    /**
     * One progress dialog per instance, reused by every save click and passed to MathGameManager.
     */
    public SettingsDialog(Activity act) {
        this.act = act;
        progressDialog = new ProgressDialog(act);
        progressDialog.setMessage("Progressing..");
    }

    /**
     * The act parameter shadows the field, and every listener below uses the parameter. When
     * restart is true the dialog shows the settings title and save label; when false it shows the
     * start title and quick-start label.
     */
    public void settingsPopup(final Activity act, boolean restart) {
        MathGamePlayer player = SharedPreferenceManager.get(act, MathGamePlayer.class, SharedPreferenceManager.PLAYER);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(act);
        LayoutInflater factory = act.getLayoutInflater();
        View layout = factory.inflate(R.layout.mathgamesettingsdialog, act.findViewById(R.id.root));
        ImageView closeButton = layout.findViewById(R.id.close);

        TextView topic = layout.findViewById(R.id.topic);
        TextView appver = layout.findViewById(R.id.appver);
        Button savebutton = layout.findViewById(R.id.savebutton);
        final Button sesbutton = layout.findViewById(R.id.sesbutton);

        final EditText nickfield = layout.findViewById(R.id.nickfield);
        Button loginbutton = layout.findViewById(R.id.loginbutton);
        Button registerbutton = layout.findViewById(R.id.registerbutton);
        Button contactusbutton = layout.findViewById(R.id.contactusbutton);

        appver.setText("v.-1");

        // Reset on each call so a value left by an earlier popup cannot steer this dialog's save
        // into the wrong create/update branch.
        newUser = false;
        // With no stored player the nickname field stays empty and the register and contact
        // buttons are hidden, so save will create a player.
        if (player == null) {
            newUser = true;
            registerbutton.setVisibility(View.GONE);
            contactusbutton.setVisibility(View.GONE);
        } else {
            nickfield.setText(player.getNick());
            registerbutton.setVisibility(View.VISIBLE);
            contactusbutton.setVisibility(View.VISIBLE);
        }

        if (restart) {
            topic.setText(act.getResources().getString(R.string.settings));
            savebutton.setText(act.getResources().getString(R.string.save));
            sesbutton.setVisibility(View.VISIBLE);
        } else {
            topic.setText(act.getResources().getString(R.string.start));
            savebutton.setText(act.getResources().getString(R.string.quick_start));
            sesbutton.setVisibility(View.GONE);
        }
        sesbutton.setVisibility(View.GONE);
        // Created before the listeners are attached so that each listener can capture it and
        // dismiss it.
        final AlertDialog dialog = alertDialog.create();
        dialog.setView(layout);

        contactusbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new CommentDialog(act).popup();
                dialog.dismiss();
            }

        });

        savebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String nick = nickfield.getText().toString();
                if (nick == null || nick.trim().equals("")) {
                    new EventManager().toast(act, act.getResources().getString(R.string.fill_empty_areas));

                } else {
                    // The length check is on the untrimmed text, while the emptiness check above
                    // trims it. So " ab" (3 chars) passes, and any nick of 22 or more characters
                    // gets the too-many-chars toast.
                    if (nick.length() < 22) {
                        // A fresh object that carries only the nickname; all its other fields stay
                        // null.
                        MathGamePlayer player = new MathGamePlayer();
                        player.setNick(nickfield.getText().toString());
                        if (newUser)
                            MathGameManager.newPlayer(act, progressDialog, player);
                        else
                            MathGameManager.updatePlayer(act, progressDialog, player);

                    } else {
                        new EventManager().toast(act, act.getResources().getString(R.string.too_much_chars_nick));
                    }
                }
                // Runs on every path, including both validation toasts, so an invalid entry closes
                // the dialog and the user must reopen it to retry.
                dialog.dismiss();
            }
        });
        loginbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is closed before the next one is opened, so the two are never shown
                // together.
                dialog.dismiss();
                new LoginDialog(act).popup();
            }
        });
        registerbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new RegisterDialog(act).popup();
            }
        });
        // The label names the action the next click will take. A stored false shows "sounds on". A
        // stored true, or no stored value, shows "sounds off", so a missing preference counts as
        // sound enabled.
        Boolean ses = SharedPreferenceManager.get(act, Boolean.class, AppData.MATH_GAME_SOUND);
        if (ses != null) {
            if (!ses) {
                sesbutton.setText(act.getResources().getString(R.string.sounds_on));
            } else {
                sesbutton.setText(act.getResources().getString(R.string.sounds_off));
            }
        } else {
            sesbutton.setText(act.getResources().getString(R.string.sounds_off));
        }
        sesbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The preference is read again on each click rather than kept from above, then the
                // opposite value is written. Null counts as true and is switched to false.
                Boolean ses = SharedPreferenceManager.get(act, Boolean.class, AppData.MATH_GAME_SOUND);
                if (ses != null) {
                    if (!ses) {
                        sesbutton.setText(act.getResources().getString(R.string.sounds_off));
                        SharedPreferenceManager.set(act, true, AppData.MATH_GAME_SOUND);
                    } else {
                        sesbutton.setText(act.getResources().getString(R.string.sounds_on));
                        SharedPreferenceManager.set(act, false, AppData.MATH_GAME_SOUND);
                    }
                } else {
                    sesbutton.setText(act.getResources().getString(R.string.sounds_on));
                    SharedPreferenceManager.set(act, false, AppData.MATH_GAME_SOUND);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        alertDialog.setView(layout);
        dialog.show();
    }
}
