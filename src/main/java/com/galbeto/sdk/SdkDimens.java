package com.galbeto.sdk;

/** The dimen resources that the code reads under this name; each equals its aapt R value. */
public final class SdkDimens {
    public static final int ActiveChat_HorizontalDivider_Height = R.dimen.ActiveChat_HorizontalDivider_Height;
    public static final int BnProfile_BgPhoto_HeightRatio = R.dimen.BnProfile_BgPhoto_HeightRatio;
    public static final int ChatList_Divider_Height = R.dimen.ChatList_Divider_Height;
    public static final int LikedMe_Photo_Padding = R.dimen.LikedMe_Photo_Padding;
    public static final int PhotoGrid_Padding = R.dimen.PhotoGrid_Padding;
    public static final int PhotoGrid_Spacing = R.dimen.PhotoGrid_Spacing;
    public static final int Settings_Padding = R.dimen.Settings_Padding;
}
