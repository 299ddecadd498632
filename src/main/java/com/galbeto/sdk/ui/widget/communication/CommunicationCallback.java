package com.galbeto.sdk.ui.widget.communication;

import com.galbeto.sdk.ui.communications.ChatItem;

/** Answers a private chat's rows: whether the chat mate has read an own message. */
public interface CommunicationCallback {
    boolean isReadByChatMate(ChatItem item);
}
