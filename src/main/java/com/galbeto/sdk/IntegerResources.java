/*
 * Pairs 63 names with int identifiers as static final compile-time constants, which Java inlines
 * into callers, so a changed value only reaches classes that are recompiled. Each constant is an
 * identifier only; the durations, counts, weights and limits the names suggest are not stored in
 * this class. Values lie between 2131361792 and 2131361855 with none repeated, and the list is
 * sorted by name in ASCII order rather than by value, so numeric neighbours are scattered across
 * the file.
 */
package com.galbeto.sdk;

public final class IntegerResources {
    /**
     * First by name, but 2131361811 is far from the lowest value, which the next entry holds.
     */
    public static final int AuthStep_Icon_Animation_Duration = 2131361811;
    public static final int BannerLookingFor_Text_Lines = 2131361792;
    public static final int ChatList_Location_Lines = 2131361812;
    public static final int Communication_ImageItem_Space_Weight = 2131361797;
    public static final int Communications_Stickers_Grid_Columns = 2131361798;
    public static final int ContactUs_Input_Lines_Min = 2131361813;
    public static final int CounterShake_Duration = 2131361814;
    public static final int CounterShake_Repeats = 2131361815;
    public static final int DrawerLayout_Fling_Velocity = 2131361795;
    public static final int GridLeftMenu_Item_Lines = 2131361816;
    public static final int LON_View_Fade_In_Duration = 2131361817;
    public static final int LON_View_Fade_Out_Duration = 2131361818;
    public static final int LikeDislike_Button_Lines = 2131361793;
    public static final int LikeDislike_Land_Weight_ButtonsSection = 2131361819;
    public static final int LikeDislike_Land_Weight_Photo = 2131361820;
    public static final int LikeOrNot_Current_HideAnimation_Move_Duration = 2131361821;
    public static final int LikeOrNot_FirstCard_ShowAnimation_Move_Duration = 2131361822;
    public static final int LikeOrNot_HideOldUser_Duration = 2131361823;
    public static final int LikeOrNot_NextCard_PrepareAnimation_Move_Duration = 2131361824;
    public static final int LikeOrNot_NextCard_PrepareAnimation_Rotate_Duration = 2131361825;
    public static final int LikedMe_Grid_Column_Count = 2131361806;
    /**
     * Max is declared before Min because the names sort that way; the two ids, 2131361826 and
     * 2131361827, are adjacent, but the lengths they name are not held here.
     */
    public static final int Loginregistration_Password_MaxLength = 2131361826;
    public static final int Loginregistration_Password_MinLength = 2131361827;
    /**
     * Off comes before On by name and also takes the lower id, 2131361828 against 2131361829.
     */
    public static final int Notification_LED_OffMS = 2131361828;
    public static final int Notification_LED_OnMS = 2131361829;
    public static final int Payment_PackagePager_Icon_Weight = 2131361799;
    public static final int Payment_StockPager_Padding_Divider = 2131361794;
    public static final int PhotoGrid_Items_Count = 2131361830;
    public static final int Profile_Fd_Weight_Horizontal_Content = 2131361800;
    public static final int Profile_Fd_Weight_Horizontal_Space = 2131361801;
    public static final int Profile_Fd_Weight_Vertical_Content = 2131361802;
    public static final int Profile_Fd_Weight_Vertical_Space_Bottom = 2131361803;
    public static final int Profile_Fd_Weight_Vertical_Space_Top = 2131361804;
    public static final int Progress_Loading_ActionBar_Duration = 2131361831;
    public static final int Remind_Login_Period = 2131361832;
    public static final int Remind_Registration_Period = 2131361833;
    public static final int SearchItemAnimationDuration = 2131361839;
    public static final int SearchItemAnimationInitialRotationX = 2131361840;
    public static final int SearchItemAnimationInitialTranslationY = 2131361841;
    public static final int SearchParams_Online_Weight_Inside = 2131361842;
    public static final int SearchParams_Online_Weight_Side = 2131361843;
    /**
     * At 2131361810 this id is lower than most Search_ entries below it, though
     * Search_Grid_Column_Count holds 2131361807.
     */
    public static final int SearchV2_ColumnCount = 2131361810;
    public static final int Search_Caption_Section_Weight = 2131361834;
    public static final int Search_Country_Section_Weight = 2131361835;
    public static final int Search_Criterias_CheckBox_Text_Lines = 2131361836;
    public static final int Search_Grid_Column_Count = 2131361807;
    public static final int Search_Grid_Detailed_Column_Count = 2131361837;
    public static final int Search_Grid_Info_Lines_Count = 2131361838;
    public static final int SendPhoto_Menu_SideSpace_Weight = 2131361808;
    public static final int ShadowButton_Animation_Duration = 2131361844;
    public static final int Swipe_Dismiss_Animation_Time = 2131361845;
    public static final int UserProfileMenu_Weight_Space = 2131361805;
    public static final int UserProfile_Photos_Grid_ColumnCount = 2131361846;
    /**
     * Lowercase names begin here, after all uppercase ones, since ASCII ranks capitals first.
     */
    public static final int abc_config_activityDefaultDur = 2131361847;
    public static final int abc_config_activityShortDur = 2131361848;
    public static final int app_bar_elevation_anim_duration = 2131361849;
    public static final int auth_change_login_fields_duration = 2131361850;
    public static final int bottom_sheet_slide_duration = 2131361851;
    public static final int cancel_button_image_alpha = 2131361852;
    public static final int change_activity_animation_duration = 2131361853;
    public static final int design_snackbar_text_max_lines = 2131361809;
    public static final int google_play_services_version = 2131361854;
    /**
     * Last by name and highest value, 2131361855, while design_snackbar_text_max_lines two lines
     * up holds 2131361809.
     */
    public static final int status_bar_notification_info_maxnum = 2131361855;
}
