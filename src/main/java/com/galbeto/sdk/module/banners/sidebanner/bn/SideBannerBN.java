/*
 * Left-menu banner that is visible only while the payment manager says the side-menu zone needs
 * payment; a tap starts that zone's payment for the current user. Visibility is rechecked on
 * construction, on each attach to a window, and on each PaymentChangedEvent. Events are only
 * received between attach and detach.
 */
package com.galbeto.sdk.module.banners.sidebanner.bn;

import android.view.LayoutInflater;
import android.view.View;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.R;
import com.galbeto.sdk.event.PaymentChangedEvent;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.ui.widget.banner.SideBanner;

/** The left menu's upgrade banner: shown while the side-menu zone needs payment, it starts that payment. */
public class SideBannerBN extends SideBanner implements View.OnClickListener {

    private final DatingApplication application;
    private final View banner;

    public SideBannerBN(DatingApplication application) {
        super(application);
        this.application = application;
        // Inflated without attaching and then added by hand, so banner refers to the inflated root
        // and not to this container.
        banner = LayoutInflater.from(application).inflate(R.layout.side_banner_bn, this, false);
        banner.setOnClickListener(this);
        addView(banner);
        // Sets the first visibility before the view is ever attached.
        update();
    }

    @Override
    public void onClick(View v) {
        application.getPaymentManager().startPayment(PaymentZone.SIDE_MENU,
                application.getUserManager().getCurrentUserId());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The recheck after registering picks up any payment change that happened while the view
        // was detached and not listening.
        application.getEventBus().registerFor(this, PaymentChangedEvent.class);
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops the bus from calling a view that has left the window.
        application.getEventBus().unregister(this);
        super.onDetachedFromWindow();
    }

    private void onEventMainThread(PaymentChangedEvent event) {
        update();
    }

    /** The banner itself comes and goes, so that as a list footer it leaves no gap. */
    private void update() {
        banner.setVisibility(application.getPaymentManager().isPaymentRequired(PaymentZone.SIDE_MENU) ? VISIBLE : GONE);
    }
}
