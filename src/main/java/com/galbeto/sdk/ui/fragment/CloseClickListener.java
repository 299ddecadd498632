/*
 * Close button handler for TermsAndPolicyFragment: a click triggers the host activity's back
 * press, the same path the toolbar arrow takes.
 */
package com.galbeto.sdk.ui.fragment;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final TermsAndPolicyFragment termsAndPolicyFragment;

    CloseClickListener(TermsAndPolicyFragment termsAndPolicyFragment) {
        this.termsAndPolicyFragment = termsAndPolicyFragment;
    }

    @Override
    public void onClick(View v) {
        termsAndPolicyFragment.getActivity().onBackPressed();
    }
}
