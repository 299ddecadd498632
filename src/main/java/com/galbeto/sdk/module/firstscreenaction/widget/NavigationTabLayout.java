package com.galbeto.sdk.module.firstscreenaction.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.galbeto.sdk.R;
import com.galbeto.sdk.DatingApplication;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabLayout extends TabLayout {
    private DatingApplication app;
    private List<NavigationTab> tabs = new ArrayList<>();

    public NavigationTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        this.app = ((DatingApplication) getContext().getApplicationContext());
        setTabGravity(GRAVITY_FILL);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        this.tabs.clear();
        int unreadChatsCount = this.app.getChatsManager().getUnreadCount();
        int newActivitiesCount = this.app.getUserActivityManager().getUnreadActivities().size();
        for (int position = 0; position < getTabCount(); position++) {
            NavigationTab tab = new NavigationTab(getContext());
            getTabAt(position).setCustomView(tab);
            this.tabs.add(position, tab);
            int iconResource = 0;
            switch (position) {
                case 0:
                    iconResource = R.drawable.ic_navigation_search;
                    break;
                case 1:
                    iconResource = R.drawable.ic_navigation_chats;
                    tab.setIndicatorVisible(unreadChatsCount > 0);
                    break;
                case 2:
                    iconResource = R.drawable.menu_like_or_not_selector;
                    break;
                case 3:
                    iconResource = R.drawable.ic_navigation_activity;
                    tab.setIndicatorVisible(newActivitiesCount > 0);
                    break;
                case 4:
                    iconResource = R.drawable.ic_navigation_other;
            }
            tab.setIcon(iconResource);
        }
    }
}
