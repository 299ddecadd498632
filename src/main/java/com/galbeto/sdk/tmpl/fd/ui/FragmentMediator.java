/*
 * Mediator for the FD template that makes the own profile both the main fragment and the main
 * screen, and supplies its own home and auth fragments, plus search on tablets. Each choice goes
 * through a small protected factory method, so a subclass can replace one screen without touching
 * the others.
 */
package com.galbeto.sdk.tmpl.fd.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galbeto.sdk.module.auth.ui.fragment.AuthFragmentImpl;
import com.galbeto.sdk.module.profile.tabs.BaseProfileFragment;
import com.galbeto.sdk.module.profile.tabs.OwnProfileFragment;
import com.galbeto.sdk.module.search.grid.SearchFragmentImpl;
import com.galbeto.sdk.ui.home.fragment.HomeFragment;
import com.galbeto.sdk.ui.fragment.AppFragment;
import com.galbeto.sdk.ui.fragment.AuthFragment;
import com.galbeto.sdk.ui.fragment.BaseFragment;
import com.galbeto.sdk.ui.fragment.ProfileFragment;
import com.galbeto.sdk.ui.fragment.SearchFragment;
import com.galbeto.sdk.util.FlavorUtils;

/**
 * Shares its simple name with the base class, which is therefore named fully qualified.
 */
public class FragmentMediator extends com.galbeto.sdk.ui.FragmentMediator {

    @Override
    protected Fragment createMainFragment() {
        return createOwnProfileFragment();
    }

    @Override
    protected BaseFragment createMainScreen() {
        return createProfileScreen();
    }

    public FragmentMediator(Context context) {
        super(context);
    }

    protected AppFragment createOwnProfileFragment() {
        return new OwnProfileFragment();
    }

    protected ProfileFragment createProfileScreen() {
        return new BaseProfileFragment();
    }

    @Override
    public void showUploadDialog(boolean show) {
        // The upload dialog is requested by passing a flag in the own-photos arguments; show set
        // to false still opens own photos, just with the flag off.
        Bundle args = new Bundle();
        args.putBoolean("extra_key_show_upload_dialog", show);
        showOwnPhotos(args);
    }

    @Override
    protected BaseFragment createHomeFragment() {
        return new HomeFragment();
    }

    @Override
    public SearchFragment createSearchFragment() {
        // Tablets, judged from the current activity, get SearchFragmentImpl; other devices keep
        // the base class's choice.
        return FlavorUtils.isTablet(getCurrentActivity()) ? new SearchFragmentImpl() : super.createSearchFragment();
    }

    @Override
    protected AuthFragment createAuthFragment() {
        return new AuthFragmentImpl();
    }

}
