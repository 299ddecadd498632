package com.galbeto.sdk.manager;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.model.AskForActivity;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.rpc.AskForPhotoMessage;

/**
 * The photo requests the user received and the news that a photo the user asked for was uploaded,
 * newest first; the server pushes each as an AskForPhotoMessage.
 */
public class AskForActivityManager {

    protected final DatingApplication application;
    private final List<AskForActivity> activities = new ArrayList<>();

    public AskForActivityManager(DatingApplication application) {
        this.application = application;
        application.getNetworkManager().registerRpcHandler(this);
    }

    public void addActivity(AskForActivity activity) {
        UserActivityManager.addNewestFirst(activities, activity);
        UserActivityManager.notifyChanged(application);
    }

    public List<AskForActivity> getActivities() {
        return activities;
    }

    private void onRPCAction(AskForPhotoMessage message) {
        AskForActivity activity = new AskForActivity();
        activity.setSenderId(message.getFromUserId());
        activity.setRecipientId(application.getUserManager().getCurrentUserId());
        activity.setActivityType(message.getActivityType());
        activity.setTime(message.getTime());
        activity.setUnread(true);
        addActivity(activity);
    }
}
