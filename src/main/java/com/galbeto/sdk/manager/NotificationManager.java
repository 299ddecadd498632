/*
 * Logs the message as a warning under the Notification tag, then shows it to the user as a long
 * toast built on the application context.
 */
package com.galbeto.sdk.manager;

import android.widget.Toast;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.util.AppLog;

/** Tells the user what went wrong, in a toast. */
public class NotificationManager {

    protected final DatingApplication application;

    public NotificationManager(DatingApplication application) {
        this.application = application;
    }

    public void showError(String message) {
        AppLog.warn("Notification", message);
        Toast.makeText(application, message, Toast.LENGTH_LONG).show();
    }
}
