package com.galbeto.sdk.ui.widget.communication;

import com.galbeto.sdk.ui.communications.ChatItem;

/** Told when the user taps a message the chat keeps locked until payment. */
public interface CommunicationListener {
    void onLockedMessageClick(ChatItem item);
}
