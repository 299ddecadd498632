// Stand-in for the networking library's mail type enum (library not available here).
package tn.network.core.models.data.chatrooms;

public enum MailType {
    DEFAULT,
    CHAT,
    IMB_IMAGE,
    IMB_VIDEO,
    FLIRTCAST,
    AUTOREPLY_FLIRTCAST,
    AUTOREPLY_WINK,
    AUTOREPLY_PROFILE_VIEW,
    AUTOREPLY_FRIENDSHIP_REQUEST,
    AUTOREPLY_MAIL
}
