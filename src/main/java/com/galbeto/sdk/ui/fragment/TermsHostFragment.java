/*
 * Hosts a TermsAndPolicyFragment as a child, passes its own arguments through to it, and exposes
 * the page's toolbar and back behaviour as its own.
 */
package com.galbeto.sdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galbeto.sdk.LayoutResources;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.model.GATracking;

public class TermsHostFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return LayoutResources.fragment_host;
    }

    @Override
    protected GATracking.Pages getTrackingPage() {
        return GATracking.Pages.TERMS_AND_CONDITIONS;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page is added only when the host slot is empty. After recreation the child manager
        // has already restored it, so no second copy is stacked.
        if (getChildFragmentManager().findFragmentById(ResourceIds.fragment_host) == null) {
            TermsAndPolicyFragment page = new TermsAndPolicyFragment();
            page.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().add(ResourceIds.fragment_host, page).commit();
        }
    }

    /** The page's toolbar is the screen's, so its back arrow reaches the activity. */
    @Override
    public Toolbar getToolbar() {
        return getView() == null ? null : (Toolbar) getView().findViewById(ResourceIds.terms_toolbar);
    }

    /** Back goes to the page first (back in its history). */
    @Override
    public boolean onBackPressed() {
        Fragment page = getChildFragmentManager().findFragmentById(ResourceIds.fragment_host);
        // Returns false when the slot holds no page or holds a fragment that is not an
        // AppFragment.
        return page instanceof AppFragment && ((AppFragment) page).onBackPressed();
    }
}
