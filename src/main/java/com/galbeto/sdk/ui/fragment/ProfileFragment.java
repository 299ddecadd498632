package com.galbeto.sdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.galbeto.sdk.R;
import com.galbeto.sdk.binding.ProfileBindable;
import com.galbeto.sdk.util.AppLog;

import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.ProfileAction;

/**
 * A screen of one profile, given in the arguments under "profile". Each start asks the server for
 * the profile (requestUserInfo) and its answer replaces the one shown; the layout's profile
 * header is bound to it.
 */
public class ProfileFragment extends BaseFragment {

    public static final String KEY_PROFILE = "profile";

    protected Profile profile;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            profile = getArguments().getParcelable(KEY_PROFILE);
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_PROFILE)) {
            profile = savedInstanceState.getParcelable(KEY_PROFILE);
        }
        reloadProfileData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_PROFILE, profile);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindHeader();
    }

    @Override
    public void onStart() {
        super.onStart();
        requestUserInfo("onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (getToolbar() != null && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(hasBackNavigation());
        }
    }

    /** Asks the server for the shown profile. */
    protected void requestUserInfo(String origin) {
        AppLog.info("Profile", origin);
        getApp().getNetworkManager().requestUserInfo(profile.getId());
    }

    public void onServerAction(ProfileAction action) {
        if (!action.isSuccess()) {
            if (profile != null && getApp().getUserManager().isProfileUnavailable(action)
                    && profile.getId().equals(action.getUserId())) {
                getFragmentMediator().onProfileMissing();
            }
            return;
        }
        Profile answer = action.getResponse().getData();
        // A subclass may have taken this answer already (the own profile takes the current user).
        if (answer != profile && answer.equals(profile)) {
            profile = answer;
            onProfileUpdated();
        }
    }

    /** Refreshes `profile` from where the subclass keeps it; true when it did. */
    protected boolean reloadProfileData() {
        return false;
    }

    protected void onProfileUpdated() {
        updateViews();
    }

    /** Shows the current `profile` in the toolbar and the header. */
    protected void updateViews() {
        if (getToolbar() != null) {
            getToolbar().setTitle(getToolbarTitle());
        }
        bindHeader();
    }

    private void bindHeader() {
        View header = getView() == null ? null : getView().findViewById(R.id.user_profile_header);
        if (header instanceof ProfileBindable && profile != null) {
            ((ProfileBindable) header).bindProfile(profile);
        }
    }

    /** Hands the current `profile` to the pages of the screen. */
    protected void refreshPageFragments() {
    }

    protected CharSequence getToolbarTitle() {
        return profile == null ? null : profile.getLogin();
    }

    /** Whether the toolbar offers to go back. */
    public boolean hasBackNavigation() {
        return false;
    }

    @Override
    protected void populateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.populateOptionsMenu(menu, inflater);
        createOptionsMenu(menu, inflater);
    }

    protected void createOptionsMenu(Menu menu, MenuInflater inflater) {
    }
}
