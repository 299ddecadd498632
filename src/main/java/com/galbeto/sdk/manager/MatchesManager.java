/*
 * Holds the user's matches. setMatches stores a copy and then tells UserActivityManager;
 * getMatches hands out the stored list itself.
 */
package com.galbeto.sdk.manager;

import com.galbeto.sdk.DatingApplication;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.MatchesUser;

/** The user's matches (users who like the user back), in the order given. */
public class MatchesManager {

    protected final DatingApplication application;
    private List<MatchesUser> matches = new ArrayList<>();

    public MatchesManager(DatingApplication application) {
        this.application = application;
    }

    public List<MatchesUser> getMatches() {
        return matches;
    }

    public void setMatches(List<MatchesUser> matches) {
        // The copy keeps later changes to the caller's list out of this one.
        this.matches = new ArrayList<>(matches);
        UserActivityManager.notifyChanged(application);
    }
}
