package com.galbeto.sdk.manager;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.model.payment.PaymentZone;

/** Payment rules of features outside the payment screens. */
public class PaymentSettings {

    protected final DatingApplication application;

    public PaymentSettings(DatingApplication application) {
        this.application = application;
    }

    /** Sending videos needs an upgrade while its zone needs payment. */
    public boolean isUpgradeRequired() {
        return application.getPaymentManager().isPaymentRequired(PaymentZone.SEND_VIDEOS);
    }
}
