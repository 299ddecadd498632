package com.galbeto.sdk.ui.fragment;

import android.support.v4.app.Fragment;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.manager.EventBus;
import com.galbeto.sdk.ui.FragmentMediator;

/** A fragment of the app, with access to the application's parts. */
public class AppFragment extends Fragment {

    public DatingApplication getApp() {
        return (DatingApplication) getActivity().getApplicationContext();
    }

    public EventBus getEventBus() {
        return getApp().getEventBus();
    }

    public FragmentMediator getFragmentMediator() {
        return getApp().getFragmentMediator();
    }

    /** Handles the back key; true when it was used here. */
    public boolean onBackPressed() {
        return false;
    }
}
