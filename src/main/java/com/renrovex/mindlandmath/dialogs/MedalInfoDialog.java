/*
 * Shows a read-only dialog with a player's all-time, weekly and daily scores and their daily,
 * weekly and speed champion values, taken from the player given to the constructor. Nothing is
 * shown when that player is null. Otherwise the close icon is the only control with an action
 * attached.
 */
package com.renrovex.mindlandmath.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrovex.mindlandmath.R;
import com.renrovex.mindlandmath.model.MathGamePlayer;

public class MedalInfoDialog {
    MathGamePlayer player;
    Activity act;
    ProgressDialog progressDialog;
    boolean newUser;

    public MedalInfoDialog(Activity act, MathGamePlayer player) {
        this.act = act;

        this.player = player;

        progressDialog = new ProgressDialog(act);
        progressDialog.setMessage("Progressing..");
    }

    public void popup() {
        if(player!=null){
        AlertDialog.Builder dialogBuilder;
        dialogBuilder = new AlertDialog.Builder(act);

        View layout = act.getLayoutInflater().inflate(R.layout.medalinfodialog, act.findViewById(R.id.root));
        ImageView closeButton = layout.findViewById(R.id.close);
        TextView totalPoint = layout.findViewById(R.id.totalpointtext);
        TextView weeklyPoint = layout.findViewById(R.id.weeklypointtext);
        TextView dailyPoint = layout.findViewById(R.id.dailypointtext);
        TextView dailyChamp = layout.findViewById(R.id.dailychamptext);
        TextView weeklyChamp = layout.findViewById(R.id.weeklychamptext);
        TextView speedChamp = layout.findViewById(R.id.speedchamptext);
        // Each score line joins a localized label, a colon and the number, so 120 points shows as
        // the label followed by ": 120".
        totalPoint.setText(act.getResources().getString(R.string.all_times_score)+ ": " + player.getPoint());
        weeklyPoint.setText(act.getResources().getString(R.string.this_week_score)+ ": " + player.getWeeklyPoint());
        dailyPoint.setText(act.getResources().getString(R.string.today_score)+ ": " + player.getDailyPoint());
        // Every --val-- in the localized text is replaced by the value's toString, so a value of 3
        // turns each placeholder into 3. The champion getters must return non-null values here, or
        // toString throws.
        dailyChamp.setText(act.getResources().getString(R.string.daily_champ_text).replaceAll("--val--",player.getDailychamp().toString()));
        weeklyChamp.setText(act.getResources().getString(R.string.weekly_champ_text).replaceAll("--val--",player.getWeeklychamp().toString()));
        speedChamp.setText(act.getResources().getString(R.string.speed_champ_text).replaceAll("--val--",player.getSpeedchamp().toString()));
        Button saveButton = layout.findViewById(R.id.savebutton);
        EditText textField = layout.findViewById(R.id.emailfield);

        final AlertDialog dialog = dialogBuilder.create();
        dialog.setView(layout);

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
}
