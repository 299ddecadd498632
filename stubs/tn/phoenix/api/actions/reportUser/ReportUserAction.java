// Stand-in for the networking library's report-user action (library not available here).
package tn.phoenix.api.actions.reportUser;

import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.ServerAction;

/** Reports userId (or, with cancel, withdraws the report); answers the profile as the reporter sees it. */
public class ReportUserAction extends ServerAction<Profile> {
    private String userId;
    private boolean cancel;

    public ReportUserAction() {
    }

    public ReportUserAction(String userId, boolean cancel) {
        this.userId = userId;
        this.cancel = cancel;
    }

    public ReportUserAction(String userId) {
        this(userId, false);
    }

    public String getUserId() {
        return userId;
    }

    public boolean isCancel() {
        return cancel;
    }
}
