package com.galbeto.sdk.ui.communications;

import android.view.View;

import com.galbeto.sdk.model.payment.PaymentZone;

/** A tap on the read-message promotion starts the private chat payment. */
class PromotionClickListener implements View.OnClickListener {
    final ActivePrivateChatFragment fragment;

    PromotionClickListener(ActivePrivateChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getApp().getPaymentManager().startPayment(PaymentZone.CHAT_PRIVATE, fragment.profile.getId());
    }
}
