/*
 * Builds an AlertDialog from a title, a message and a cancelable flag, adds the requested buttons
 * and shows it at once, returning the dialog already on screen.
 */
package com.galbeto.sdk.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/** Shows simple message dialogs. */
public class DialogHelper {

    private final Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    public AlertDialog showDialog(String tag, final DialogCallback callback, String title, String message,
                                  boolean cancelable, DialogButton[] buttons) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title).setMessage(message).setCancelable(cancelable);
        // Only POSITIVE adds a button, labelled with the platform OK string, and pressing it calls
        // callback.onPositive. A repeated POSITIVE just sets the same button again.
        for (DialogButton button : buttons) {
            if (button == DialogButton.POSITIVE) {
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPositive();
                    }
                });
            }
        }
        return builder.show();
    }
}
