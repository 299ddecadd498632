// Stand-in for the networking library's chat history answer data (library not available here).
package tn.network.core.models.data;

import java.util.ArrayList;
import java.util.List;

/** One page of a chat history, oldest first; offset is where the next older page starts. */
public class ChatHistoryData {
    private List<Mail> mails = new ArrayList<>();
    private int offset;

    public ChatHistoryData() {
    }

    public ChatHistoryData(List<Mail> mails, int offset) {
        this.mails = mails;
        this.offset = offset;
    }

    public List<Mail> getMails() {
        return mails;
    }

    public int getOffset() {
        return offset;
    }
}
