package com.galbeto.sdk.event;

/** The user's paid state or payment zones changed. */
public class PaymentChangedEvent {
}
