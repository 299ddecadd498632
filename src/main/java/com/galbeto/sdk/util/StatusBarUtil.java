package com.galbeto.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/** Heights of the system status bar and of a toolbar, in pixels. */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** The theme's action bar size; 56dp when the theme gives none. */
    public static int getToolbarHeight(Context context) {
        TypedValue value = new TypedValue();
        Resources resources = context.getResources();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, resources.getDisplayMetrics());
        }
        return Math.round(56 * resources.getDisplayMetrics().density);
    }
}
