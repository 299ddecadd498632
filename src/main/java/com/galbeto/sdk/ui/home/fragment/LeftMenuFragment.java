package com.galbeto.sdk.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.sdk.ui.fragment.AppFragment;

/** The "other" page of home: the left menu of the flavour's LeftMenuManager. */
public class LeftMenuFragment extends AppFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getApp().getLeftMenuManager().createMenuView(getActivity());
    }
}
