package com.galbeto.sdk.event.payment;

import tn.network.core.models.data.payapi.Stock;

/** The billing service answered that the stock was bought. */
public class PaymentSuccessEvent {

    private final Stock stock;

    public PaymentSuccessEvent(Stock stock) {
        this.stock = stock;
    }

    public Stock getStock() {
        return stock;
    }
}
