package com.galbeto.sdk.util;

import android.app.Activity;

import com.galbeto.sdk.R;

public final class FlavorUtils {

    private FlavorUtils() {
    }

    /** True on a large screen (the is_tablet bool of the sw600dp resources). */
    public static boolean isTablet(Activity activity) {
        return activity.getResources().getBoolean(R.bool.is_tablet);
    }
}
