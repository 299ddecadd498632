// Stand-in for the networking library's ask-for-photo action (library not available here).
package tn.phoenix.api.actions;

/** Asks userId to add a photo. */
public class AskForPhotoAction extends ServerAction<Void> {
    private String userId;

    public AskForPhotoAction() {
    }

    public AskForPhotoAction(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
