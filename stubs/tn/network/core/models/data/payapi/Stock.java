// Stand-in for the networking library's purchasable stock (store item) (library not available here).
package tn.network.core.models.data.payapi;

public class Stock {
    private String sku;
    private String price;
    private String currency;

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
