// Stand-in for the networking library's private chat summary (library not available here).
package tn.network.core.models.data;

import tn.network.core.models.data.profile.Profile;

/** One conversation of the current user: the chat mate, the newest mail, and how many mails to the user are unread. */
public class PrivateChat {
    private Profile user;
    private Mail lastMail;
    private int unreadCount;

    public PrivateChat() {
    }

    public PrivateChat(Profile user, Mail lastMail, int unreadCount) {
        this.user = user;
        this.lastMail = lastMail;
        this.unreadCount = unreadCount;
    }

    public Profile getUser() {
        return user;
    }

    public Mail getLastMail() {
        return lastMail;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
