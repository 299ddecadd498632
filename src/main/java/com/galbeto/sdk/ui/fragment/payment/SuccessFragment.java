/*
 * Shows the success message in the same result layout the failed step uses, leaving the sku and
 * retry views as the layout defines them; it needs no arguments and no listener.
 */
package com.galbeto.sdk.ui.fragment.payment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeto.sdk.R;

/** Tells the user the purchase went through. */
public class SuccessFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_result, container, false);
        ((TextView) view.findViewById(R.id.payment_prompt)).setText(R.string.payment_success);
        return view;
    }
}
