/*
 * Replaces the whole list of users who liked the user on each setUsers, sorts it newest first, and
 * posts an adapter refresh.
 */
package com.galbeto.sdk.manager;

import com.galbeto.sdk.DatingApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tn.network.core.models.data.WhoLikedMeUser;

/** The users who liked the user, newest first. */
public class WhoLikedMeManager {

    protected final DatingApplication application;
    private List<WhoLikedMeUser> users = new ArrayList<>();

    public WhoLikedMeManager(DatingApplication application) {
        this.application = application;
    }

    public List<WhoLikedMeUser> getUsers() {
        return users;
    }

    /**
     * Copies the given list, so later changes to it don't reach here. Users without a time count
     * as 0 and sort last; the stable sort keeps equal times in their input order.
     */
    public void setUsers(List<WhoLikedMeUser> users) {
        this.users = new ArrayList<>(users);
        Collections.sort(this.users, new Comparator<WhoLikedMeUser>() {
            @Override
            public int compare(WhoLikedMeUser a, WhoLikedMeUser b) {
                return Long.compare(UserActivityManager.timeOf(b), UserActivityManager.timeOf(a));
            }
        });
        UserActivityManager.notifyChanged(application);
    }
}
