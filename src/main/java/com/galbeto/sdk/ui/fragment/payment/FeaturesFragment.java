package com.galbeto.sdk.ui.fragment.payment;

import com.galbeto.sdk.R;

/** The features a member can buy; right after a membership purchase it says so. */
public class FeaturesFragment extends StocksFragment {

    @Override
    protected CharSequence getPrompt() {
        return getString(getArguments().getBoolean("after_membership_purchased")
                ? R.string.payment_features_after_membership_prompt : R.string.payment_features_prompt);
    }
}
