/*
 * Holds the name sets that TrackingManager turns into log lines; it writes each constant's name(),
 * so renaming a constant changes its logged text.
 */
package com.galbeto.sdk.model;

/** Names of what the app tracks: screens, event categories, actions, labels and custom events. */
public class GATracking {

    /**
     * Logged after "page ".
     */
    public enum Pages {
        PRIVATE_CHAT, FACEBOOK_PHOTOS, TERMS_AND_CONDITIONS, QUIZ
    }

    public enum Category {
        CHAT, SEARCH, USER_PROFILE, PAYMENT_GW
    }

    public enum Action {
        CANCEL, CLICK, OPEN, SHOW, SELECT
    }

    public enum Label {
        USER_ACTION_REPORT, MESSAGE, USER
    }

    /**
     * Logged as "custom " and the name, e.g. "custom PAYMENT_GOTO_FEATURE_OK".
     */
    public enum CustomEvent {
        VIA_PHOTOREAD_OK, VIA_VIDEOREAD_OK, VIA_CHATREAD_OK, VIA_CHATREAD_2_OK, VIA_CHATREAD_3_OK,
        VIA_CHATREAD_4_OK, VIA_CHATREAD_5_OK, VIA_CHATREAD_6_OK, VIA_CHATREAD_7_OK,
        SEARCHLIST_CLICK_PHOTOIMAGE_OK, MYPROFILE_CLICK_ADDPHOTOBTN_OK, CHATROOMS_CLICK_CHATROOMITEM_OK,
        PRIVATECHAT_CLICK_PAYBANNER_OK, PAYMENT_GETERROR_FAILEDPAYZONE, PAYMENT_GOTO_FEATURE_OK,
        PAYMENT_SELECT_PACKAGETYPE_OK
    }
}
