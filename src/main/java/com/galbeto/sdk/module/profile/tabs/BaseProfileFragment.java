/*
 * Hosts a profile as a toolbar with a back arrow and, by default, a three-tab pager (basics,
 * photos, info) linked to a TabLayout. The pager adapter calls back into createPageFragment and
 * getTabTitles, so subclasses change tabs by overriding the create methods or the title array.
 * When the profile updates, refreshPageFragments pushes it into each page already added, found by
 * the pager's fragment tag.
 */
package com.galbeto.sdk.module.profile.tabs;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.galbeto.sdk.R;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.LayoutResources;
import com.galbeto.sdk.callback.ProfileBindable;
import com.galbeto.sdk.event.NeedSaveRestoreEvent;
import com.galbeto.sdk.ui.fragment.ProfileFragment;
import com.galbeto.sdk.ui.fragment.child.UserInfoFragment;

public class BaseProfileFragment extends ProfileFragment {

    private Toolbar toolbar;
    protected ViewPager pager;

    /**
     * Tab positions must match the order of tabTitles, since createPageFragment maps a pager
     * position to a page by these values.
     */
    private final int basicsTabIndex = 0;
    private final int photosTabIndex = 1;
    protected final int infoTabIndex = 2;

    private int[] tabTitles = new int[] {R.string.user_profile_basics,
            R.string.user_profile_photos, R.string.info};

    /**
     * Set after the first requestUserInfo call; later calls fetch again only while the profile has
     * no photos.
     */
    private boolean userInfoRequested;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initPager();
    }

    private void initToolbar() {
        toolbar = (Toolbar) getView().findViewById(ResourceIds.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_button_back_normal);
        toolbar.setTitle(getToolbarTitle());
    }

    protected void initPager() {
        pager = (ViewPager) getView().findViewById(ResourceIds.pager);
        // The adapter asks this fragment for pages and titles, and the child fragment manager
        // keeps the pages inside this fragment.
        final ProfilePagerAdapter adapter = new ProfilePagerAdapter(this, getChildFragmentManager());
        pager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) getView().findViewById(ResourceIds.profile_tabs_indicator);
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are dropped because the fragment can outlive its view; the pager's
        // touch listener is cleared before the reference goes.
        toolbar = null;
        if (pager != null) {
            pager.setOnTouchListener(null);
        }
        pager = null;
    }

    /**
     * Unknown positions give null. A created page that implements ProfileBindable receives the
     * current profile at once, so it has data before any later refresh.
     */
    protected Fragment createPageFragment(int position) {
        Fragment fragment = null;
        if (position == basicsTabIndex) {
            fragment = createBasicsFragment();
        } else if (position == photosTabIndex) {
            fragment = new PhotosGridFragment();
        } else if (position == infoTabIndex) {
            fragment = createInfoFragment();
        }

        if (fragment instanceof ProfileBindable) {
            ((ProfileBindable) fragment).setProfile(profile);
        }
        return fragment;
    }

    protected Fragment createBasicsFragment() {
        return new UserBasicsFragment();
    }

    @Override
    protected void refreshPageFragments() {
        // Pages the pager has not created yet return null and are skipped; they receive the
        // profile when createPageFragment makes them.
        for (int i = 0; i < getTabTitles().length; i++) {
            final Fragment page = getChildFragmentManager().findFragmentByTag(getPageTag(i));
            if (page != null && page instanceof ProfileBindable) {
                ((ProfileBindable) page).setProfile(profile);
            }
        }
    }

    // Same tag that FragmentPagerAdapter gives the fragments it adds
    protected String getPageTag(int index) {
        // For index 2 this yields "android:switcher:", the pager's id, then ":2", so the lookup
        // only matches pages of the pager with that id.
        return "android:switcher:" + ResourceIds.pager + ":" + index;
    }

    @Override
    protected void onProfileUpdated() {
        super.onProfileUpdated();
        refreshPageFragments();
    }

    protected void onTabSelected(int position) {}

    @Override
    public boolean hasBackNavigation() {
        return true;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutResources.fragment_user_profile_fd;
    }

    @Override
    protected void requestUserInfo(String origin) {
        if (profile != null) {
            // The first call always fetches; later calls fetch only when the photo list is null or
            // empty. For example, a second call on a profile with photos does nothing.
            if (!userInfoRequested
                    || profile.getPhotos() == null
                    || profile.getPhotos().size() == 0) {
                super.requestUserInfo("UserProfileFragmentV2.requestUserInfo; Origin = " + origin);
            }
        } else {
            // Without a profile the mediator is told it is missing, and the flag is still set.
            getFragmentMediator().onProfileMissing();
        }
        userInfoRequested = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        getEventBus().post(new NeedSaveRestoreEvent(false));
    }

    @Override
    public void onStop() {
        super.onStop();
        getEventBus().post(new NeedSaveRestoreEvent(true));
    }

    protected Fragment createInfoFragment() {
        return new UserInfoFragment();
    }

    protected int[] getTabTitles() {
        return tabTitles;
    }
}
