package com.galbeto.sdk;

/** The drawable resources that the code reads under this name; each equals its aapt R value. */
public final class AppDrawableRes {
    public static final int Search_Progress_Female = R.drawable.search_progress_female;
    public static final int Search_Progress_Male = R.drawable.search_progress_male;
    public static final int UserPhotoSection_EmptyResId_Large_Female = R.drawable.userphotosection_emptyresid_large_female;
    public static final int UserPhotoSection_EmptyResId_Large_Male = R.drawable.userphotosection_emptyresid_large_male;
    public static final int checkbox_fb_checked = R.drawable.checkbox_fb_checked;
    public static final int checkbox_fb_normal = R.drawable.checkbox_fb_normal;
    public static final int ic_accept = R.drawable.ic_accept;
    public static final int ic_button_back_normal = R.drawable.ic_button_back_normal;
    public static final int ic_close = R.drawable.ic_close;
    public static final int ic_go_back = R.drawable.ic_go_back;
    public static final int ic_navigation_activity = R.drawable.ic_navigation_activity;
    public static final int ic_navigation_chats = R.drawable.ic_navigation_chats;
    public static final int ic_navigation_other = R.drawable.ic_navigation_other;
    public static final int ic_navigation_search = R.drawable.ic_navigation_search;
    public static final int ic_photo_banned = R.drawable.ic_photo_banned;
    public static final int menu_like_or_not_selector = R.drawable.menu_like_or_not_selector;
}
