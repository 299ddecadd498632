// Stand-in for the networking library's ask-for-photo RPC push (library not available here).
package tn.network.core.models.rpc;

/**
 * Pushed to a user when fromUserId asks them for a photo (activityType "askForPhoto"), and to the
 * askers when the asked user adds a photo (activityType "askForPhotoUploaded").
 */
public class AskForPhotoMessage {
    private String fromUserId;
    private String activityType;
    private long time;

    public AskForPhotoMessage() {
    }

    public AskForPhotoMessage(String fromUserId, String activityType, long time) {
        this.fromUserId = fromUserId;
        this.activityType = activityType;
        this.time = time;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getActivityType() {
        return activityType;
    }

    public long getTime() {
        return time;
    }
}
