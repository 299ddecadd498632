/*
 * Starts a payment when the video layer's upgrade is clicked. The fragment's video banner message
 * supplies the payment variant, which is tagged with the message's via name and then paid for the
 * shown profile's id.
 */
package com.galbeto.sdk.ui.communications;

import android.view.View;

import com.galbeto.sdk.model.MailMessage;

import tn.network.core.models.data.payment.PaymentVariantData;

/** The video payment layer's upgrade: pays with the variant of the chat's locked video. */
class UpgradeVideoClickListener implements View.OnClickListener {
    final ActivePrivateChatFragment fragment;

    UpgradeVideoClickListener(ActivePrivateChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MailMessage message = fragment.findVideoBannerMessage();
        // With no banner message the click does nothing.
        if (message != null) {
            PaymentVariantData variant = message.getBehaviourBanners().getViewSentVideosBanner();
            variant.setVia(message.getViaNameForMailType());
            fragment.getApp().getPaymentManager().startPayment(variant, fragment.profile.getId());
        }
    }
}
