// Stand-in for the networking library's search action (library not available here).
package tn.phoenix.api.actions;

import java.util.List;

import tn.network.core.models.data.profile.Profile;

/** Searches users: only online ones, only new ones, or all (no flag set also means all). */
public class SearchAction extends ServerAction<List<Profile>> {
    private boolean online;
    private boolean onlyNew;
    private boolean searchAll;

    public SearchAction() {
    }

    public SearchAction(boolean online, boolean onlyNew, boolean searchAll) {
        this.online = online;
        this.onlyNew = onlyNew;
        this.searchAll = searchAll;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isOnlyNew() {
        return onlyNew;
    }

    public boolean isSearchAll() {
        return searchAll;
    }
}
