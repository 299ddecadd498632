package com.galbeto.sdk.event.payment;

/** The billing service answered that the stock was bought. */
public class PaymentSuccessEvent {
}
