/*
 * Forwards each selected page position from the pager to the own-profile fragment's tab-selected
 * handler.
 */
package com.galbeto.sdk.module.profile.tabs;

import android.support.v4.view.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final OwnProfileFragment fragment;

    PageChangeListener(OwnProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.onTabSelected(position);
    }
}
