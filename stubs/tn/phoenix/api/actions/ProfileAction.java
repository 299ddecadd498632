// Stand-in for the networking library's profile request action (library not available here).
package tn.phoenix.api.actions;

import tn.network.core.models.data.profile.Profile;

/** Asks for a profile by id; a null id asks for the current user's own profile. */
public class ProfileAction extends ServerAction<Profile> {
    private String userId;

    public ProfileAction() {
    }

    public ProfileAction(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    private boolean ownProfileRequest;

    /** Set by the server when the profile answered is the current user's own. */
    public boolean isOwnProfileRequest() {
        return ownProfileRequest;
    }

    public void setOwnProfileRequest(boolean ownProfileRequest) {
        this.ownProfileRequest = ownProfileRequest;
    }
}
