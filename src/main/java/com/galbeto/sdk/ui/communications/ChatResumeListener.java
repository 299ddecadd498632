package com.galbeto.sdk.ui.communications;

/** When a private chat is shown again, its chat mate's status is asked for. */
class ChatResumeListener {

    void onFragmentResumed(ActivePrivateChatFragment fragment) {
        if (fragment.profile != null) {
            fragment.requestStatusUpdates();
        }
    }
}
