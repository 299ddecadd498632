package com.galbeto.sdk.ui.communications;

import android.view.View;

import com.galbeto.sdk.model.GATracking$CustomEvent;

class PayBannerOkListener implements View.OnClickListener {
    final ActivePrivateChatFragment fragment;

    PayBannerOkListener(ActivePrivateChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before both updates, so the banner and chat state refresh after it has
        // changed.
        fragment.getApp().getAnalytics().trackCustomEvent(GATracking$CustomEvent.PRIVATECHAT_CLICK_PAYBANNER_OK);
        fragment.payBannerClicked = true;
        fragment.updatePayBanner();
        fragment.updateChatState();
    }
}
