package com.galbeto.sdk.manager;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.AdapterRefreshEvent;
import com.galbeto.sdk.model.BaseNotification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tn.network.core.models.data.WhoLikedMeUser;

/**
 * The user's activities: the visits, winks and photo requests (notifications) and the users who
 * liked the user, newest first. The unread ones light the activities tab.
 */
public class UserActivityManager {

    /** Newest first. */
    private static final Comparator<Object> NEWEST_FIRST = new Comparator<Object>() {
        @Override
        public int compare(Object a, Object b) {
            return Long.compare(timeOf(b), timeOf(a));
        }
    };

    protected final DatingApplication application;

    public UserActivityManager(DatingApplication application) {
        this.application = application;
    }

    /** Each entry is a BaseNotification (Visitor, Wink, AskForActivity) or a WhoLikedMeUser. */
    public List<Object> getActivities() {
        List<Object> activities = new ArrayList<>();
        activities.addAll(application.getVisitorsManager().getVisitors());
        activities.addAll(application.getWinksManager().getWinks());
        activities.addAll(application.getAskForActivityManager().getActivities());
        activities.addAll(application.getWhoLikedMeManager().getUsers());
        Collections.sort(activities, NEWEST_FIRST);
        return activities;
    }

    public List<Object> getUnreadActivities() {
        List<Object> unread = new ArrayList<>();
        for (Object activity : getActivities()) {
            if (activity instanceof WhoLikedMeUser ? ((WhoLikedMeUser) activity).isUnread()
                    : ((BaseNotification) activity).isUnread()) {
                unread.add(activity);
            }
        }
        return unread;
    }

    /** The user has seen the activity. */
    public void markRead(Object activity) {
        if (activity instanceof WhoLikedMeUser) {
            ((WhoLikedMeUser) activity).setUnread(false);
        } else {
            ((BaseNotification) activity).setUnread(false);
        }
        notifyChanged(application);
    }

    public static long timeOf(Object activity) {
        if (activity instanceof WhoLikedMeUser) {
            WhoLikedMeUser user = (WhoLikedMeUser) activity;
            return user.getTime() == null ? 0 : user.getTime().getTime();
        }
        return ((BaseNotification) activity).getTime();
    }

    /** Adds the notification to the list, which stays newest first. */
    static <T extends BaseNotification> void addNewestFirst(List<T> list, T notification) {
        int index = 0;
        while (index < list.size() && list.get(index).getTime() >= notification.getTime()) {
            index++;
        }
        list.add(index, notification);
    }

    /** Lists of users and activities changed: the lists showing them redraw. */
    static void notifyChanged(DatingApplication application) {
        application.getEventBus().post(new AdapterRefreshEvent());
    }
}
