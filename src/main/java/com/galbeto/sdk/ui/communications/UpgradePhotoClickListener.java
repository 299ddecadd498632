/*
 * Starts the photo payment for the chat mate: it takes the locked photo mail the fragment finds,
 * uses that mail's view-sent-photos banner as the payment variant, marks it with the via name for
 * its mail type and pays. When the fragment finds no such mail, a tap does nothing.
 */
package com.galbeto.sdk.ui.communications;

import android.view.View;

import com.galbeto.sdk.model.MailMessage;

import tn.network.core.models.data.payment.PaymentVariantData;

/** The photo payment layer's upgrade: pays with the variant of the chat's locked photo. */
class UpgradePhotoClickListener implements View.OnClickListener {
    final ActivePrivateChatFragment fragment;

    UpgradePhotoClickListener(ActivePrivateChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MailMessage message = fragment.findPhotoBannerMessage();
        if (message != null) {
            PaymentVariantData variant = message.getBehaviourBanners().getViewSentPhotosBanner();
            variant.setVia(message.getViaNameForMailType());
            fragment.getApp().getPaymentManager().startPayment(variant, fragment.profile.getId());
        }
    }
}
