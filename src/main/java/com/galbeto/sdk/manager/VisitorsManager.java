/*
 * Holds the profile visits in a list kept newest first by inserting each new one in its place, and
 * posts an adapter refresh after each addition.
 */
package com.galbeto.sdk.manager;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.model.Visitor;

import java.util.ArrayList;
import java.util.List;

/** The visits of the user's profile, newest first. */
public class VisitorsManager {

    protected final DatingApplication application;
    private final List<Visitor> visitors = new ArrayList<>();

    public VisitorsManager(DatingApplication application) {
        this.application = application;
    }

    public void addVisitor(Visitor visitor) {
        UserActivityManager.addNewestFirst(visitors, visitor);
        UserActivityManager.notifyChanged(application);
    }

    /**
     * The live list, not a copy.
     */
    public List<Visitor> getVisitors() {
        return visitors;
    }
}
