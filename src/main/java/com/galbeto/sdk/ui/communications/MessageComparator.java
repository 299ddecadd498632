/*
 * Sorts chat items by notification time, oldest first; equal times compare as equal, and the
 * fragment argument is not kept.
 */
package com.galbeto.sdk.ui.communications;

import java.util.Comparator;

/** Orders chat items by time, oldest first. */
class MessageComparator implements Comparator<ChatItem> {
    MessageComparator(ActivePrivateChatFragment fragment) {
    }

    @Override
    public int compare(ChatItem a, ChatItem b) {
        return Long.compare(a.getNotification().getTime(), b.getNotification().getTime());
    }
}
