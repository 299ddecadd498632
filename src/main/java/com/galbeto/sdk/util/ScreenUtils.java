/*
 * Reads the screen height in pixels from the context's resource display metrics, with no state
 * kept.
 */
package com.galbeto.sdk.util;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** The screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
