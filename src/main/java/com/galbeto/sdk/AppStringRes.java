package com.galbeto.sdk;

/** The string resources that the code reads under this name; each equals its aapt R value. */
public final class AppStringRes {
    public static final int add_photos = R.string.add_photos;
    public static final int all_fb_photos_have_been_uploaded = R.string.all_fb_photos_have_been_uploaded;
    public static final int deselect_all = R.string.deselect_all;
    public static final int fb_choose_photos = R.string.fb_choose_photos;
    public static final int info = R.string.info;
    public static final int loading = R.string.loading;
    public static final int no_more_photos_available = R.string.no_more_photos_available;
    public static final int notification_connecting = R.string.notification_connecting;
    public static final int registration_terms_privacy_policy = R.string.registration_terms_privacy_policy;
    public static final int select_all = R.string.select_all;
    public static final int settings_terms_and_conditions = R.string.settings_terms_and_conditions;
    public static final int user_profile_basics = R.string.user_profile_basics;
    public static final int user_profile_photos = R.string.user_profile_photos;
    public static final int video_send_error_file_too_big = R.string.video_send_error_file_too_big;
    public static final int video_send_requirement = R.string.video_send_requirement;
}
