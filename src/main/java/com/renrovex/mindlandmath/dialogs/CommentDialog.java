/*
 * Shows a dialog where the stored player writes a comment about the app and sends it through
 * InteractionManager. Each tap on save first raises a stored comment counter and records the
 * current time. It then either warns about an empty field or builds an AppComment with the
 * player's id and sends it, and finally closes the dialog. The close icon only dismisses it.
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
import com.renrovex.mindlandmath.model.AppComment;
import com.renrovex.mindlandmath.model.MathGamePlayer;
import com.renrovex.mindlandmath.network.managers.InteractionManager;
import com.renrovex.mindlandmath.util.EventManager;

public class CommentDialog {

    Activity act;
    ProgressDialog progressDialog;
    boolean newUser;

    public CommentDialog(Activity act) {
        this.act = act;
        progressDialog = new ProgressDialog(act);
        progressDialog.setMessage("Progressing..");
    }

    public void popup() {
        // Read once when the popup opens. If no player is stored, the send step throws, and the
        // catch below prints the error.
        MathGamePlayer p = SharedPreferenceManager.get(act, MathGamePlayer.class, SharedPreferenceManager.PLAYER);
        AlertDialog.Builder dialogBuilder;
        dialogBuilder = new AlertDialog.Builder(act);
        View layout = act.getLayoutInflater().inflate(R.layout.commentdialog, act.findViewById(R.id.root));
        ImageView closeButton = layout.findViewById(R.id.close);
        Button saveButton = layout.findViewById(R.id.savebutton);
        EditText textField = layout.findViewById(R.id.comment_text);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setView(layout);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Integer count = SharedPreferenceManager.getCommentCount(act);
                Long time = SharedPreferenceManager.getCommentTime(act);

                // The counter and time change before the text is checked, so an empty submission
                // still counts: with a stored count of 2, any save tap leaves 3.
                SharedPreferenceManager.setCommentCount(act,count+1);
                SharedPreferenceManager.setCommentTime(act,System.currentTimeMillis());

                // Text made only of spaces counts as empty, because it is trimmed before the
                // comparison.
                if (textField.getText() == null || textField.getText().toString().trim().equals("")) {
                    (new EventManager()).toast(act, act.getString(R.string.fill_empty_areas));
                } else {
                    try {
                        AppComment com = new AppComment();
                        com.setComment(textField.getText().toString());
                        com.setUid(p.getId());
                        InteractionManager.sendComment(act, progressDialog, com);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The dialog closes after every save tap, whether the comment was sent, was empty
                // or failed.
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
