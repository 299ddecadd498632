/*
 * Maps eleven names to int identifiers as compile-time constants, which Java copies into any
 * caller when it compiles, so a changed value needs its callers recompiled.
 */
package com.galbeto.sdk;

public final class ArrayResources {
    public static final int allowed_apps_for_cross_imb = 2131296257;
    public static final int authorization_intervals = 2131296258;
    public static final int color_steps = 2131296259;
    public static final int feature_descriptions = 2131296260;
    public static final int feature_details_chataholic = 2131296261;
    public static final int feature_details_premium = 2131296262;
    public static final int feature_details_security = 2131296263;
    public static final int feature_titles = 2131296264;
    public static final int left_menu_items = 2131296265;
    public static final int progress_colors = 2131296266;
    /**
     * Lowest value, yet listed last: order follows the names, not the numbers.
     */
    public static final int quiz_texts = 2131296256;
}
