/*
 * Shows a dialog with the current player's joker count and an ad button; the close icon dismisses
 * it. It reads the player from the hosting activity, so it can only be opened from a
 * MathGameEnterScreen.
 */
package com.renrovex.mindlandmath.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrovex.mindlandmath.R;
import com.renrovex.mindlandmath.ads.AdmobRewarded;
import com.renrovex.mindlandmath.screens.MathGameEnterScreen;

public class JokerDialog {
    Activity act;
    boolean completed = false;

    public JokerDialog(Activity act){
        this.act = act;
    }
    public void jokerPopup(){
        AdmobRewarded ad = new AdmobRewarded(act,true);
        AlertDialog.Builder dialogBuilder;
        dialogBuilder = new AlertDialog.Builder(act);
        View layout = act.getLayoutInflater().inflate(R.layout.mathgamgetjokerdialog, act.findViewById(R.id.root));
        ImageView closeButton = layout.findViewById(R.id.close);
        TextView left = layout.findViewById(R.id.jokerleft);
        TextView message = layout.findViewById(R.id.jokertext);
        Button watchButton = layout.findViewById(R.id.adbutton);
        ad = new AdmobRewarded(act,false);
        // The cast requires act to be a MathGameEnterScreen whose thePlayer is set; any other
        // activity throws ClassCastException here. Prefixing an empty string turns the count into
        // text, so 4 becomes "4".
        left.setText(""+((MathGameEnterScreen)act).thePlayer.getJoker());

        final AlertDialog dialog = dialogBuilder.create();
        dialog.setView(layout);
        watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
