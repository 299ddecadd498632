package com.galbeto.sdk.ui.fragment.payment;

import com.galbeto.sdk.R;

/** The membership step in the alternative payment design. */
public class AltMembershipFragment extends MembershipFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.payment_stocks_alt;
    }
}
