package com.galbeto.sdk.ui.communications;

/** When a private chat is shown again, its chat mate's status is asked for and the chats manager told. */
class ChatResumeListener {

    void onFragmentResumed(ActivePrivateChatFragment fragment) {
        if (fragment.profile != null) {
            fragment.requestStatusUpdates();
            fragment.getApp().getChatsManager().setOpenChat(fragment.profile.getId(), fragment);
        }
    }
}
