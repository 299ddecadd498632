package com.galbeto.sdk.ui.communications;

import android.view.View;

/** The upgrade of the layer over a chat whose messages are locked: tracks and pays for reading. */
class PaymentLayerListener implements View.OnClickListener {
    final ActivePrivateChatFragment fragment;

    PaymentLayerListener(ActivePrivateChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.trackReadEvent();
        fragment.markBannerRead();
    }
}
