/*
 * Shows a login dialog with email and password fields. When both are filled, it passes them to
 * MathGameManager.login together with a progress dialog. A blank field shows a toast instead, and
 * the dialog closes after every save tap whether or not a login was started.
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

public class LoginDialog {
    Activity act;
    ProgressDialog progressDialog;

    public LoginDialog(Activity act){
        this.act = act;
        // Handed to the login call on each save tap; every attempt from this dialog uses the same
        // instance.
        progressDialog = new ProgressDialog(act);
        progressDialog.setMessage("Progressing..");
    }

    public void popup(){
        MathGamePlayer p = SharedPreferenceManager.get(act,MathGamePlayer.class,SharedPreferenceManager.PLAYER);
        AlertDialog.Builder dialogBuilder;
        dialogBuilder = new AlertDialog.Builder(act);

        View layout = act.getLayoutInflater().inflate(R.layout.logindialog, act.findViewById(R.id.root));
        ImageView closeButton = layout.findViewById(R.id.close);
        Button saveButton =layout.findViewById(R.id.savebutton);
        EditText emailField = layout.findViewById(R.id.emailfield);
        EditText passwordField = layout.findViewById(R.id.passwordfield);

        final AlertDialog dialog = dialogBuilder.create();
        dialog.setView(layout);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    String email =  emailField.getText().toString();
                    String password =  passwordField.getText().toString();
                    // Both fields are trimmed only for this check, so an email of spaces counts as
                    // empty, while the values sent keep their original spacing.
                    if(email==null||email.trim().equals("")||password ==null||password.trim().equals("")){
                        (new EventManager()).toast(act,act.getResources().getString(R.string.fill_empty_areas));
                    }else{
                        // A new player holding only the email and password is sent; it does not
                        // depend on any stored player.
                        MathGamePlayer p = new MathGamePlayer();
                        p.setEmail(email);
                        p.setPassword(password);
                        MathGameManager.login(act,progressDialog,p);
                    }
                }catch(Exception e){
                    e.printStackTrace();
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
