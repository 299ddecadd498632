/*
 * Builds and shows a dialog for a tag over the activity the application reports as current, and
 * keeps the dialog per tag so that a second request is ignored while the first is still showing.
 */
package com.galbeto.sdk.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.R;
import com.galbeto.sdk.util.AppLog;

import java.util.HashMap;
import java.util.Map;

/** Shows the app's dialogs by tag over the current activity, each at most once at a time. */
public class DialogManager {

    public static final String CONNECTION = "Connection";

    protected final DatingApplication application;
    private final Map<String, Dialog> shown = new HashMap<>();

    public DialogManager(DatingApplication application) {
        this.application = application;
    }

    public void showDialog(String tag) {
        Activity activity = application.getCurrentActivity();
        Dialog dialog = shown.get(tag);
        // Nothing is shown without a live activity. A dialog that was dismissed no longer counts
        // as shown, so it is built anew.
        if (activity == null || activity.isFinishing() || dialog != null && dialog.isShowing()) {
            return;
        }
        // CONNECTION is the only tag this code knows how to build; any other tag is only logged.
        if (!CONNECTION.equals(tag)) {
            AppLog.warn("Dialog", "Unknown dialog " + tag);
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.payment_connection_title)
                .setMessage(R.string.payment_connection_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        shown.put(tag, dialog);
    }
}
