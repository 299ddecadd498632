package com.galbeto.sdk.model;

/** A request for a photo ("askForPhoto") or the news that one was uploaded ("askForPhotoUploaded"). */
public class AskForActivity extends BaseNotification {

    private String activityType;

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }
}
