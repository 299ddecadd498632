package com.galbeto.sdk.event.payment;

import tn.network.core.models.data.payapi.Stock;

/** The user chose a stock to buy on a payment step. */
public class StockSelectedEvent {

    private final Stock stock;

    public StockSelectedEvent(Stock stock) {
        this.stock = stock;
    }

    public Stock getStock() {
        return stock;
    }
}
