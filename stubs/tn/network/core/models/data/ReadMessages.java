// Stand-in for the networking library's read-messages RPC push (library not available here).
package tn.network.core.models.data;

/** Pushed to a user when fromUserId has read the mails that user sent to fromUserId. */
public class ReadMessages {
    private String fromUserId;

    public ReadMessages() {
    }

    public ReadMessages(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserId() {
        return fromUserId;
    }
}
