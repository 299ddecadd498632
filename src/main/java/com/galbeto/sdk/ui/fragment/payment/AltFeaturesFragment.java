package com.galbeto.sdk.ui.fragment.payment;

import com.galbeto.sdk.R;

/** The features step in the alternative payment design. */
public class AltFeaturesFragment extends FeaturesFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.payment_stocks_alt;
    }
}
