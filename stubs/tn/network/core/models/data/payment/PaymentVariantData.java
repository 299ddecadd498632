// Stand-in for the networking library's payment variant of a payment zone (library not available here).
package tn.network.core.models.data.payment;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.payapi.Stock;

public class PaymentVariantData {
    /** Name of the payment zone, e.g. "CHAT_PRIVATE". */
    private String zone;
    private String via;
    private PaymentWay paymentWay;
    private List<Stock> stocks = new ArrayList<>();

    public PaymentVariantData() {
    }

    public PaymentVariantData(String zone, String via, PaymentWay paymentWay, List<Stock> stocks) {
        this.zone = zone;
        this.via = via;
        this.paymentWay = paymentWay;
        this.stocks = stocks;
    }

    public String getZone() {
        return zone;
    }

    public String getVia() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }

    public PaymentWay getPaymentWay() {
        return paymentWay;
    }

    public List<Stock> getStocks() {
        return stocks;
    }

    /** A variant has actions when it offers something to buy. */
    public boolean hasActions() {
        return stocks != null && !stocks.isEmpty();
    }
}
