package com.galbeto.sdk.ui.fragment.payment;

/** Told when the user picks a payment zone to pay for again (the failed step's retry). */
public interface ZoneSelectedListener {

    void onZoneSelected(String zoneName);
}
