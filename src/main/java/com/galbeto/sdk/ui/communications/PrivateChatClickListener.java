package com.galbeto.sdk.ui.communications;

import android.view.View;

import com.galbeto.sdk.events.AnalyticsEvents;

class PrivateChatClickListener implements View.OnClickListener {
    final ActivePrivateChatFragment fragment;

    PrivateChatClickListener(ActivePrivateChatFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Logs the analytics event first, then requests fresh info for the chat partner's user id.
     */
    @Override
    public void onClick(View v) {
        fragment.getEventBus().post(AnalyticsEvents.create("ActivePrivateChatFragment"));
        fragment.getApp().getNetworkManager().requestUserInfo(fragment.profile.getId());
    }
}
