// Stand-in for the networking library's unblock-user action (library not available here).
package tn.phoenix.api.actions;

import tn.network.core.models.data.profile.Profile;

/** Unblocks userId for the current user; answers that user's profile as the user sees it. */
public class UnblockUserAction extends ServerAction<Profile> {
    private String userId;

    public UnblockUserAction() {
    }

    public UnblockUserAction(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
