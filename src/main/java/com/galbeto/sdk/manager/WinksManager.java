/*
 * Keeps received winks newest first by inserting each at its place by time, and posts an adapter
 * refresh after every addition.
 */
package com.galbeto.sdk.manager;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.model.Wink;

import java.util.ArrayList;
import java.util.List;

/** The winks the user received, newest first. */
public class WinksManager {

    protected final DatingApplication application;
    private final List<Wink> winks = new ArrayList<>();

    public WinksManager(DatingApplication application) {
        this.application = application;
    }

    /**
     * A wink with the same time as ones already there goes after them.
     */
    public void addWink(Wink wink) {
        UserActivityManager.addNewestFirst(winks, wink);
        UserActivityManager.notifyChanged(application);
    }

    public List<Wink> getWinks() {
        return winks;
    }
}
