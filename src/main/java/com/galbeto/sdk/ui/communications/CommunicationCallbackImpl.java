package com.galbeto.sdk.ui.communications;

import com.galbeto.sdk.ui.widget.communication.CommunicationCallback;

/** Own mails count as read once the chat mate has read the chat after they were sent. */
class CommunicationCallbackImpl implements CommunicationCallback {
    final ActivePrivateChatFragment fragment;

    CommunicationCallbackImpl(ActivePrivateChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isReadByChatMate(ChatItem item) {
        return fragment.profile != null && fragment.getApp().getChatsManager()
                .isReadBy(fragment.profile.getId(), item.getNotification().getTime());
    }
}
