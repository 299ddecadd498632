package com.galbeto.sdk.manager;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.event.payment.PaymentFailedEvent;
import com.galbeto.sdk.event.payment.PaymentSuccessEvent;
import com.galbeto.sdk.util.AppLog;

import billing.PlayBilling;
import tn.network.core.models.data.payapi.Stock;

/** Buys stocks through the billing service and posts the outcome on the event bus. */
public class BillingHelper {

    /** Google's static test product: used in test mode instead of the stock's sku. */
    static final String TEST_SKU = "android.test.purchased";

    private final DatingApplication application;
    private final PlayBilling billing = new PlayBilling();
    private boolean testMode;

    BillingHelper(DatingApplication application) {
        this.application = application;
    }

    void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void purchase(final Stock stock) {
        String sku = testMode ? TEST_SKU : stock.getSku();
        AppLog.info("Billing", "purchase " + sku);
        billing.purchase(sku, new PlayBilling.PurchaseListener() {
            @Override
            public void onPurchaseFinished(String sku, boolean purchased) {
                AppLog.info("Billing", sku + (purchased ? " purchased" : " not purchased"));
                application.getEventBus().post(purchased
                        ? new PaymentSuccessEvent() : new PaymentFailedEvent(stock));
            }
        });
    }
}
