package com.galbeto.sdk.events.payment;

/** Switches payments to test mode (TEST_PAYMENT_MODE broadcast). */
public class TestPaymentEvent {
}
