package com.galbeto.sdk.ui.communications;

import android.view.View;

import com.galbeto.sdk.model.GATracking;

class PayBannerOkListener implements View.OnClickListener {
    final ActivePrivateChatFragment fragment;

    PayBannerOkListener(ActivePrivateChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The promotion is dismissed before both updates, so the banner and chat state refresh
        // after it has changed.
        fragment.getApp().getTracker().trackCustomEvent(GATracking.CustomEvent.PRIVATECHAT_CLICK_PAYBANNER_OK);
        fragment.getApp().getUserManager().dismissPromotion(fragment.profile.getId());
        fragment.updatePromotionVisibility();
        fragment.updateUserState();
    }
}
