package com.galbeto.sdk.ui.fragment.payment;

/** The steps of the payment flow. */
public enum PaymentStep {
    UNKNOWN,
    MEMBERSHIP,
    FEATURES,
    FEATURES_AFTER_MEMBERSHIP,
    PAYMENT,
    SUCCESS,
    FAILED
}
