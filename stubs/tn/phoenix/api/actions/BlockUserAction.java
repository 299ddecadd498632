// Stand-in for the networking library's block-user action (library not available here).
package tn.phoenix.api.actions;

import tn.network.core.models.data.profile.Profile;

/** Blocks userId for the current user; answers that user's profile as the blocker sees it. */
public class BlockUserAction extends ServerAction<Profile> {
    private String userId;

    public BlockUserAction() {
    }

    public BlockUserAction(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
