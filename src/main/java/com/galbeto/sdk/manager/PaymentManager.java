/*
 * Keeps the server's payment variant for each known PaymentZone and answers from it whether a zone
 * needs payment and what it offers. The constructor registers for login and payment-zone server
 * actions and for the test-payment bus event. Each successful login asks for the zones, and each
 * successful zone answer rebuilds the map and posts PaymentChangedEvent. Screens set the current
 * zone for isPromotionEnabled, and startPayment opens the payment screen for a zone's variant, or
 * asks for the zones again while none has arrived.
 */
package com.galbeto.sdk.manager;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.event.PaymentChangedEvent;
import com.galbeto.sdk.events.payment.TestPaymentEvent;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.model.payment.StartPaymentInfo;
import com.galbeto.sdk.ui.ActivityMediator;
import com.galbeto.sdk.util.AppLog;

import java.util.EnumMap;
import java.util.Map;

import tn.network.core.models.data.SplitType;
import tn.network.core.models.data.payapi.Stock;
import tn.network.core.models.data.payment.PaymentVariantData;
import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.LoginAction;
import tn.phoenix.api.actions.payapi.PaymentZoneAction;

/** The payment variants of the zones as the server gives them, and the start of payments. */
public class PaymentManager {

    protected final DatingApplication application;
    /**
     * Filled only by successful zone answers; it is empty before the first one, so until then the
     * queries fall back to the paid flag or return null.
     */
    private final Map<PaymentZone, PaymentVariantData> variants = new EnumMap<>(PaymentZone.class);
    private final BillingHelper billingHelper;
    private PaymentZone paymentZone;

    public PaymentManager(DatingApplication application) {
        this.application = application;
        billingHelper = new BillingHelper(application);
        application.getNetworkManager().registerServerAction(this, LoginAction.class);
        application.getNetworkManager().registerServerAction(this, PaymentZoneAction.class);
        application.getEventBus().registerFor(this, TestPaymentEvent.class);
    }

    private void onServerAction(LoginAction action) {
        if (action.isSuccess()) {
            application.getNetworkManager().requestPaymentZones();
        }
    }

    /**
     * A failed answer keeps the old variants. A successful one clears the map first, so zones
     * missing from it vanish; unknown zone names are dropped, and of two variants for one zone the
     * later wins.
     */
    private void onServerAction(PaymentZoneAction action) {
        if (!action.isSuccess()) {
            AppLog.warn("Payment", "Payment zones not given: " + action.getError());
            return;
        }
        variants.clear();
        for (PaymentVariantData variant : action.getResponse().getData()) {
            PaymentZone zone = zoneByName(variant.getZone());
            if (zone != null) {
                variants.put(zone, variant);
            }
        }
        application.getEventBus().post(new PaymentChangedEvent());
    }

    private void onEvent(TestPaymentEvent event) {
        billingHelper.setTestMode(true);
        AppLog.info("Payment", "test mode on");
    }

    /**
     * Exact, case-sensitive match on the constant name; a null or unknown name gives null instead
     * of the exception valueOf would throw.
     */
    private static PaymentZone zoneByName(String name) {
        for (PaymentZone zone : PaymentZone.values()) {
            if (zone.name().equals(name)) {
                return zone;
            }
        }
        return null;
    }

    /** The zone a payment would now be made for (the screen the user is on). */
    public void setPaymentZone(PaymentZone paymentZone) {
        this.paymentZone = paymentZone;
    }

    public PaymentVariantData getPaymentVariant(PaymentZone zone) {
        return variants.get(zone);
    }

    /** The first stock the zone offers, or null. */
    public Stock getStock(String zoneName) {
        // An unknown name gives a null key, which EnumMap.get answers with null.
        PaymentVariantData variant = variants.get(zoneByName(zoneName));
        return variant != null && variant.hasActions() ? variant.getStocks().get(0) : null;
    }

    public boolean isPaid() {
        Profile user = application.getUserManager().getCurrentUser();
        return user != null && user.isPaid();
    }

    public boolean hasFullAccess() {
        return isPaid();
    }

    /** A zone needs payment while its variant offers something to buy (unknown zone: while unpaid). */
    public boolean isPaymentRequired(PaymentZone zone) {
        PaymentVariantData variant = variants.get(zone);
        // Example: a zone whose variant has no actions is free even for an unpaid user; a zone
        // without a variant needs payment only while the user is unpaid.
        return variant != null ? variant.hasActions() : !isPaid();
    }

    /** The promotion to pay is offered while the current zone needs payment. */
    public boolean isPromotionEnabled() {
        return paymentZone != null && isPaymentRequired(paymentZone);
    }

    /** The alternative payment design is in force when the user's first payment-design split says so. */
    public boolean isAltDesignEnabled() {
        // Order follows getSplits, with forced splits first: [ALT, DEFAULT] gives true, [DEFAULT,
        // ALT] gives false, and neither gives false.
        for (SplitType split : application.getUserManager().getSplits()) {
            if (split == SplitType.ALT_PAYMENT_DESIGN || split == SplitType.DEFAULT_PAYMENT_DESIGN) {
                return split == SplitType.ALT_PAYMENT_DESIGN;
            }
        }
        return false;
    }

    public BillingHelper getBillingHelper() {
        return billingHelper;
    }

    public void startPayment(PaymentZone zone, String userId) {
        startPayment(getPaymentVariant(zone), userId);
    }

    public void startPayment(PaymentVariantData variant, String userId) {
        // With no variant yet, nothing opens; the caller has to start again after the zones
        // arrive.
        if (variant == null) {
            AppLog.warn("Payment", "No payment variant yet; asking the server for the zones");
            application.getNetworkManager().requestPaymentZones();
            return;
        }
        new ActivityMediator(application).startPayment(new StartPaymentInfo(variant, userId));
    }
}
