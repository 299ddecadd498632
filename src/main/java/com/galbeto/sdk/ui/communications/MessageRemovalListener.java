package com.galbeto.sdk.ui.communications;

/**
 * Called by the adapter when a message should leave the list.
 */
public interface MessageRemovalListener {
    void onMessageRemove(ChatItem chatItem);
}
