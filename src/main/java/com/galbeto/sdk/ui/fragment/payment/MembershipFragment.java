package com.galbeto.sdk.ui.fragment.payment;

import com.galbeto.sdk.R;

/** First step for an unpaid user: buy a membership. */
public class MembershipFragment extends StocksFragment {

    @Override
    protected CharSequence getPrompt() {
        return getString(R.string.payment_membership_prompt);
    }
}
