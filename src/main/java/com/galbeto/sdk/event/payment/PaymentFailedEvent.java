package com.galbeto.sdk.event.payment;

import tn.network.core.models.data.payapi.Stock;

/** The billing service answered that the stock was not bought. */
public class PaymentFailedEvent {

    private final Stock stock;

    public PaymentFailedEvent(Stock stock) {
        this.stock = stock;
    }

    public Stock getStock() {
        return stock;
    }
}
