/*
 * Pager adapter that defers page creation, page count and titles to the host profile fragment, so
 * the host's tab methods decide what is shown.
 */
package com.galbeto.sdk.module.profile.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ProfilePagerAdapter extends FragmentPagerAdapter {

    final BaseProfileFragment host;

    public ProfilePagerAdapter(BaseProfileFragment host, FragmentManager fm) {
        super(fm);
        this.host = host;
    }

    @Override
    public Fragment getItem(int position) {
        return host.createPageFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the host's string id array, upper-cased, and need the host attached to
        // an activity.
        return host.getActivity().getString(host.getTabTitles()[position]).toUpperCase();
    }

    @Override
    public int getCount() {
        return host.getTabTitles().length;
    }
}
