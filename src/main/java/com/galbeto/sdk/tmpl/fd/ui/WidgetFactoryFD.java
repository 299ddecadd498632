/*
 * Widget factory for the FD template that builds search list items, flirt banners and side
 * banners. The views take the mediator's current activity as their context, while the side banner
 * is given the application.
 */
package com.galbeto.sdk.tmpl.fd.ui;

import android.view.View;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.module.banners.sidebanner.bn.SideBannerBN;
import com.galbeto.sdk.module.search.fd.widget.SearchListItemFD;
import com.galbeto.sdk.ui.WidgetFactory;
import com.galbeto.sdk.ui.widget.FlirtCastBannerView;
import com.galbeto.sdk.ui.widget.banner.SideBanner;

public class WidgetFactoryFD extends WidgetFactory {

    public WidgetFactoryFD(DatingApplication application) {
        super(application);
    }

    @Override
    public View createSearchItemView() {
        final SearchListItemFD itemView = new SearchListItemFD(application.getFragmentMediator().getCurrentActivity());
        // The photo section gets a 0.75 ratio, and setRatio comes before updateLayout so the
        // layout is recomputed with that value.
        itemView.getPhotoSection().setRatio(0.75F);
        itemView.getPhotoSection().updateLayout();
        return itemView;
    }

    @Override
    public View createFlirtBanner() {
        return new FlirtCastBannerView(application.getFragmentMediator().getCurrentActivity());
    }

    @Override
    public SideBanner createSideBanner() {
        return new SideBannerBN(application);
    }
}
