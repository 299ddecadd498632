/*
 * Sends info, warning and error messages to Android's Log; errors use the fixed tag "App" and
 * include the throwable's stack trace.
 */
package com.galbeto.sdk.util;

import android.util.Log;

/** The app's log. */
public final class AppLog {

    private AppLog() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(Throwable throwable) {
        // String.valueOf turns a null message into "null", so exceptions without a message still
        // log.
        Log.e("App", String.valueOf(throwable.getMessage()), throwable);
    }
}
