/*
 * Hosts the home screen as a ViewPager of five child fragments tied to a NavigationTabLayout. The
 * adapter builds pages 0 to 3 through the FragmentMediator and the last page as a
 * LeftMenuFragment, with titles from the home_tabs array by position. Only on first creation does
 * the KEY_PAGE argument pick the starting page, so a restored pager keeps its own position. An
 * AdapterRefreshEvent re-runs the tab setup against the same pager.
 */
package com.galbeto.sdk.ui.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galbeto.sdk.R;
import com.galbeto.sdk.events.AdapterRefreshEvent;
import com.galbeto.sdk.module.firstscreenaction.widget.NavigationTabLayout;
import com.galbeto.sdk.ui.FragmentMediator;
import com.galbeto.sdk.ui.fragment.BaseFragment;

/** Home: the five pages under the navigation tabs (search, chats, like or not, activities, other). */
public class HomeFragment extends BaseFragment {

    /**
     * Argument key read in onViewCreated; its value should be one of the PAGE_ constants below.
     */
    public static final String KEY_PAGE = "page";
    public static final int PAGE_SEARCH = 0;
    public static final int PAGE_PRIVATE_CHATS = 1;
    public static final int PAGE_LIKE_OR_NOT = 2;
    public static final int PAGE_ACTIVITIES = 3;
    /**
     * Also the highest index: getCount returns it plus one, and it doubles as the offscreen page
     * limit.
     */
    public static final int PAGE_OTHER = 4;

    private ViewPager pager;
    private NavigationTabLayout tabs;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = (ViewPager) view.findViewById(R.id.home_pager);
        // A limit of 4 with 5 pages keeps every other page alive whichever one is current, so
        // swiping never rebuilds a page.
        pager.setOffscreenPageLimit(PAGE_OTHER);
        // The child fragment manager makes the pages belong to this fragment, so they are saved
        // and restored with it.
        pager.setAdapter(new PagesAdapter(getChildFragmentManager()));
        tabs = (NavigationTabLayout) view.findViewById(R.id.navigation_tabs);
        tabs.setupWithViewPager(pager);
        // Skipped on restore so the saved position is not overwritten; arguments without KEY_PAGE
        // give getInt's default of 0, the search page.
        if (savedInstanceState == null && getArguments() != null) {
            showPage(getArguments().getInt(KEY_PAGE));
        }
    }

    /** Chats or activities changed: the tabs work out their unread dots anew. */
    private void onEventMainThread(AdapterRefreshEvent event) {
        tabs.setupWithViewPager(pager);
    }

    public void showPage(int page) {
        pager.setCurrentItem(page, false);
    }

    private class PagesAdapter extends FragmentPagerAdapter {

        PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            FragmentMediator mediator = getFragmentMediator();
            switch (position) {
                case PAGE_SEARCH:
                    return mediator.createSearchFragment();
                case PAGE_PRIVATE_CHATS:
                    return mediator.createPrivateChatsFragment();
                case PAGE_LIKE_OR_NOT:
                    return mediator.createLikeOrNotFragment();
                case PAGE_ACTIVITIES:
                    return mediator.createActivitiesFragment();
                // Given getCount, the only position reaching this branch is PAGE_OTHER.
                default:
                    return new LeftMenuFragment();
            }
        }

        @Override
        public int getCount() {
            return PAGE_OTHER + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The array needs at least five entries, in the PAGE_ order, or the lookup goes out of
            // bounds.
            return getResources().getStringArray(R.array.home_tabs)[position];
        }
    }
}
