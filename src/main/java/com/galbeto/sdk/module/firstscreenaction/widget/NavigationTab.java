package com.galbeto.sdk.module.firstscreenaction.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galbeto.sdk.LayoutResources;
import com.galbeto.sdk.ResourceIds;

public class NavigationTab extends RelativeLayout {
    private ImageView iconView;
    private View indicatorView;

    public NavigationTab(Context context) {
        super(context);
        inflate(getContext(), LayoutResources.tab_navigation, this);
        this.iconView = ((ImageView) findViewById(ResourceIds.tab_icon));
        this.indicatorView = findViewById(ResourceIds.tab_indicator);
        setIndicatorVisible(false);
    }

    public void setIcon(int iconResource) {
        this.iconView.setImageResource(iconResource);
    }

    public void setIndicatorVisible(boolean visible) {
        this.indicatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
