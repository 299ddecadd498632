// Stand-in for the networking library's matches list entry (library not available here).
package tn.network.core.models.data;

import tn.network.core.models.data.profile.Profile;

public class MatchesUser {
    private Profile profile;
    private boolean unread;

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
