// Stand-in for the networking library's chat history request action (library not available here).
package tn.phoenix.api.actions;

import tn.network.core.models.data.ChatHistoryData;

/** One page (20) of the mails between the current user and userId, newest page at offset 0. */
public class ChatHistoryAction extends ServerAction<ChatHistoryData> {
    private String userId;
    private int offset;

    public ChatHistoryAction() {
    }

    public ChatHistoryAction(String userId, int offset) {
        this.userId = userId;
        this.offset = offset;
    }

    public String getUserId() {
        return userId;
    }

    public int getOffset() {
        return offset;
    }
}
