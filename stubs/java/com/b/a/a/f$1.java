package com.b.a.a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RatingBar;

/**
 * Stand-in for the rating library (obfuscated, not served): on a rating, dismisses the prompt; at
 * or above the threshold opens this app's store page, below it asks for thoughts and hands rating
 * and text to the prompt's callback.
 */
public class f$1 implements RatingBar.OnRatingBarChangeListener {
    private final f prompt;
    private final float threshold;
    private final Context context;
    private final Dialog dialog;

    public f$1(f prompt, float threshold, Context context, Dialog dialog) {
        this.prompt = prompt;
        this.threshold = threshold;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, final float rating, boolean fromUser) {
        dialog.dismiss();
        if (rating >= threshold) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())));
            } catch (ActivityNotFoundException e) {
                // no store app
            }
            return;
        }
        final EditText thoughts = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle("Tell us your thoughts")
                .setView(thoughts)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (prompt.h != null) {
                            prompt.h.a(rating, thoughts.getText().toString());
                        }
                    }
                })
                .setNegativeButton("No, thanks", null)
                .show();
    }
}
