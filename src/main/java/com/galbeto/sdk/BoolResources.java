/*
 * Gives each of 55 names a distinct int identifier, held as static final compile-time constants
 * that Java inlines into callers, so editing a value here has no effect on classes compiled
 * earlier. The values fill 2131558400 through 2131558454 with none repeated, in a range that no
 * constant in the other resource classes here uses. Declarations are sorted by name in ASCII
 * order, so numeric order is scattered through the file.
 */
package com.galbeto.sdk;

public final class BoolResources {
    /**
     * First by name but not by value: 2131558408 sits in the middle of the range.
     */
    public static final int Activities_Item_Name_OnlineStatus = 2131558408;
    public static final int AgeRange_SeekBar_NeedAdjustThumbTextInterval = 2131558406;
    public static final int AuthBn_TopLogo_Visible = 2131558409;
    public static final int Communications_ActiveChat_CustomToolbar = 2131558410;
    public static final int Communications_ActiveChat_Message_Avatar_Square = 2131558411;
    public static final int Communications_ActiveChat_Message_Avatar_Visible = 2131558412;
    public static final int Communications_ActiveChat_Message_HasSeparateTriangle = 2131558413;
    public static final int Communications_ActiveChat_Message_TriangleOnAvatar = 2131558414;
    public static final int Communications_PrivateChatList_AgeVisible = 2131558415;
    public static final int Communications_PrivateChatList_Avatar_AttrsVisible = 2131558416;
    public static final int Communications_PrivateChatList_LocationVisible = 2131558417;
    public static final int Communications_PrivateChatList_NewIndicatorVisible = 2131558418;
    public static final int Communications_PrivateChatList_OnlineStatusFirst = 2131558419;
    public static final int FBUpload_Enabled = 2131558420;
    public static final int Favorites_Remarketing_Enabled = 2131558421;
    public static final int IsGayApp = 2131558422;
    public static final int LikeOrNot_ShowBackground = 2131558423;
    public static final int LoadingView_WithText = 2131558424;
    public static final int Login_ForgotPassword_Underlined = 2131558425;
    public static final int Matches_ShowOnlineStatus = 2131558426;
    public static final int ReportedUserInfo_Avatar_OnlineStatus_Visible = 2131558427;
    /**
     * Comes before Search_Grid_Item_Photo_AttrsVisible because 'P' sorts below '_' in ASCII, while
     * its value 2131558431 is three above that entry's 2131558428.
     */
    public static final int SearchParams_Checkbox_Text_Checked_Bold = 2131558431;
    public static final int Search_Grid_Item_Photo_AttrsVisible = 2131558428;
    /**
     * Holds the lowest value in the class, 2131558400.
     */
    public static final int Search_Grid_SidePaddingEnabled = 2131558400;
    public static final int Search_List_ItemAnimation = 2131558429;
    public static final int Search_ProgressText_Enabled = 2131558430;
    public static final int UserInfo_HasUserBasics = 2131558432;
    public static final int UserInfo_List_SkipEmptyItems = 2131558433;
    public static final int UserInfo_List_SkipItemsOnInit = 2131558434;
    /**
     * Lowercase names start here, after every uppercase name, because ASCII order puts uppercase
     * letters first.
     */
    public static final int abc_action_bar_embed_tabs = 2131558403;
    public static final int abc_allow_stacked_button_bar = 2131558404;
    public static final int abc_config_actionMenuItemAllCaps = 2131558435;
    public static final int abc_config_closeDialogWhenTouchOutside = 2131558436;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131558437;
    public static final int capture_avatar_after_registration_enabled = 2131558438;
    public static final int fabric_enabled = 2131558439;
    public static final int facebook_enabled = 2131558440;
    public static final int flirtcast_allowed = 2131558441;
    public static final int ga_autoActivityTracking = 2131558442;
    public static final int ga_reportUncaughtExceptions = 2131558443;
    public static final int google_wallet_is_enabled = 2131558444;
    public static final int install_applications_from_imb_enabled = 2131558445;
    /**
     * isLarge, isTablet and isXLarge take 2131558401, 2131558402 and 2131558407, well below the
     * next constant's 2131558446.
     */
    public static final int isLarge = 2131558401;
    public static final int isTablet = 2131558402;
    public static final int isXLarge = 2131558407;
    public static final int is_amazon_build = 2131558446;
    public static final int offline_mode = 2131558447;
    public static final int payment_per_day = 2131558448;
    public static final int remote_config_is_present = 2131558449;
    public static final int remote_config_on_auth_is_enabled = 2131558450;
    public static final int show_quiz_enabled = 2131558451;
    public static final int terms_and_policy_enabled = 2131558452;
    public static final int use_pager_for_stocks = 2131558453;
    public static final int video_send_feature_is_enabled = 2131558454;
    /**
     * Last by name, yet its 2131558405 is the sixth-lowest value; the highest, 2131558454, belongs
     * to the entry just above.
     */
    public static final int window_action_bar_overlay = 2131558405;
}
