/*
 * Builds the failed-result screen from the shared result layout, showing the sku from the "sku"
 * argument and a retry button. Retry reads the StartPaymentInfo parcelable stored under that
 * class's simple name and passes its payment variant's zone to a ZoneSelectedListener. That
 * listener is the one given through setListener, or else the parent fragment, which must then
 * implement the interface or the cast fails.
 */
package com.galbeto.sdk.ui.fragment.payment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeto.sdk.R;
import com.galbeto.sdk.model.payment.StartPaymentInfo;

/** Tells the user the purchase of the sku failed; retry selects the payment's zone again. */
public class FailedFragment extends Fragment {

    /**
     * Set from outside and not saved with the fragment, so it is null after the fragment is
     * recreated.
     */
    private ZoneSelectedListener listener;

    public void setListener(ZoneSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_result, container, false);
        ((TextView) view.findViewById(R.id.payment_prompt)).setText(R.string.payment_failed);
        TextView sku = view.findViewById(R.id.payment_sku);
        // The arguments must carry "sku" here and the StartPaymentInfo for the retry tap; with no
        // arguments bundle at all, getArguments() returns null and this line throws.
        sku.setText(getArguments().getString("sku"));
        sku.setVisibility(View.VISIBLE);
        View retry = view.findViewById(R.id.payment_button);
        retry.setVisibility(View.VISIBLE);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After recreation the listener is gone; the hosting payment fragment is it.
                ZoneSelectedListener l = listener != null ? listener : (ZoneSelectedListener) getParentFragment();
                StartPaymentInfo info = getArguments().getParcelable(StartPaymentInfo.class.getSimpleName());
                l.onZoneSelected(info.getPaymentVariant().getZone());
            }
        });
        return view;
    }
}
