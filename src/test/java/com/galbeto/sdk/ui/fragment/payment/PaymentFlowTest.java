/*
 * Follows a purchase from its start to the step fragment it ends on. Each test logs in as Mark and
 * waits for the payment variants, then starts a payment through PaymentManager and builds
 * PaymentActivity from the intent it asked for. The current step is read from the
 * PaymentFragment's child container. Billing answers unpaid unless a test calls
 * PlayBilling.answerPaidForTest(true), and tracked events are read from the log tag Tracking.
 */
package com.galbeto.sdk.ui.fragment.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeto.sdk.AppTest;
import com.galbeto.sdk.R;
import com.galbeto.sdk.manager.PaymentManager;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.ui.activity.PaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import billing.PlayBilling;
import tn.network.core.models.data.payment.PaymentVariantData;

public class PaymentFlowTest extends AppTest {

    private PaymentManager payments;

    @Before
    public void setUp() {
        t.login("mark@example.com", "mark123");
        payments = t.app.getPaymentManager();
        // Tests look variants up right away, so setup waits until the side menu variant is
        // present.
        t.waitUntil(() -> payments.getPaymentVariant(PaymentZone.SIDE_MENU) != null);
    }

    @After
    public void tearDown() {
        // The paid answer is reset after every test so it cannot carry over into the next one.
        PlayBilling.answerPaidForTest(false);
    }

    /** Starts the payment as the app does and opens the activity it asks for. */
    private PaymentFragment open(PaymentVariantData variant) {
        payments.startPayment(variant, "1001");
        return startedPayment();
    }

    private PaymentFragment startedPayment() {
        Intent intent = shadowOf(t.activity).getNextStartedActivity();
        // Robolectric only records the started intent, so the activity is built from it. The
        // looper is then run so the first step is attached before it is read.
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        t.idle();
        return (PaymentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.payment_container);
    }

    private Fragment step(PaymentFragment payment) {
        return payment.getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Whether the tracker logged the event. */
    private static boolean tracked(String event) {
        return ShadowLog.getLogsForTag("Tracking").stream().anyMatch(l -> l.msg.equals(event));
    }

    /**
     * Clicks the first offer in the current step's payment list.
     */
    private void buyFirstStock(PaymentFragment payment) {
        ((ViewGroup) step(payment).getView().findViewById(R.id.payment_list)).getChildAt(0).performClick();
    }

    @Test
    public void unpaidPurchaseEndsOnTheFailedScreenWithTheSku() {
        PaymentFragment payment = open(payments.getPaymentVariant(PaymentZone.CHAT_PRIVATE));
        // CHAT_PRIVATE opens on MembershipFragment. An unpaid purchase of its first offer,
        // membership_1_month, then ends on FailedFragment showing that SKU.
        assertEquals(MembershipFragment.class, step(payment).getClass());
        buyFirstStock(payment);
        t.waitUntil(() -> step(payment) instanceof FailedFragment);
        TextView sku = step(payment).getView().findViewById(R.id.payment_sku);
        assertEquals("membership_1_month", sku.getText().toString());
        assertTrue(tracked("PAYMENT_GW OPEN CHAT_PRIVATE"));
    }

    @Test
    public void testPaymentModeAsksBillingForTheTestProductAndStillEndsUnpaid() {
        // After the TEST_PAYMENT_MODE broadcast, the billing log must name android.test.purchased,
        // the Play Billing static test product, yet the flow still ends on the failed step.
        t.app.sendBroadcast(new Intent("com.galbeto.sdk.TEST_PAYMENT_MODE"));
        t.idle();
        PaymentFragment payment = open(payments.getPaymentVariant(PaymentZone.SIDE_MENU));
        buyFirstStock(payment);
        t.waitUntil(() -> step(payment) instanceof FailedFragment);
        assertTrue(ShadowLog.getLogsForTag("Billing").stream().anyMatch(l -> l.msg.equals("purchase android.test.purchased")));
    }

    @Test
    public void paidAnswerMovesFromMembershipToFeatures() {
        t.waitUntil(() -> t.activity.findViewById(R.id.side_banner) != null);
        t.activity.findViewById(R.id.side_banner).performClick(); // the left menu's side banner
        PaymentFragment payment = startedPayment();
        // The paid answer is switched on only after the payment has opened. A paid membership then
        // leads to FeaturesFragment with the after-membership prompt.
        PlayBilling.answerPaidForTest(true);
        buyFirstStock(payment);
        t.waitUntil(() -> step(payment) instanceof FeaturesFragment);
        TextView prompt = step(payment).getView().findViewById(R.id.payment_prompt);
        assertEquals(t.app.getString(R.string.payment_features_after_membership_prompt), prompt.getText().toString());
    }

    @Test
    public void viaWithoutZoneIsTrackedAsTheErrorEvent() {
        PaymentVariantData variant = payments.getPaymentVariant(PaymentZone.MAIL_READ);
        // A via of autoreply_wink must be tracked as the failed-pay-zone error, and the gateway
        // opening is logged under the fallback name checked below.
        variant.setVia("autoreply_wink");
        open(variant);
        assertTrue(tracked("custom PAYMENT_GETERROR_FAILEDPAYZONE"));
        assertTrue(tracked("PAYMENT_GW OPEN tell_about_error_to_android_team_TL"));
    }

    @Test
    public void offlinePaymentShowsTheConnectionDialog() {
        // With the server stopped and the app disconnected, starting a payment must show an alert
        // dialog.
        t.server.stop();
        t.waitUntil(() -> !t.app.getNetworkManager().isConnected());
        open(payments.getPaymentVariant(PaymentZone.CHAT_PRIVATE));
        t.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void altSplitShowsTheAltMembership() {
        // Forcing the alt_payment_design split makes the first step AltMembershipFragment.
        t.app.sendBroadcast(new Intent("com.galbeto.sdk.FORCE_SPLIT").putExtra("split_name", "alt_payment_design"));
        t.idle();
        PaymentFragment payment = open(payments.getPaymentVariant(PaymentZone.SIDE_MENU));
        assertEquals(AltMembershipFragment.class, step(payment).getClass());
    }
}
