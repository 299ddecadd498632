package com.galbeto.sdk.module.search.grid;

import android.view.View;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.module.search.list.SearchListItemSinglePhoto;
import com.galbeto.sdk.ui.widget.SearchListPhotoSection;

/** Makes the search items through the flavour's widget factory. */
public class SearchViewProvider {

    /** Height to width of the photo of an alternate (full-row) item. */
    static final float ALTERNATE_PHOTO_RATIO = 0.5f;

    private static final SearchViewProvider INSTANCE = new SearchViewProvider();

    private DatingApplication application;

    public static SearchViewProvider getInstance() {
        return INSTANCE;
    }

    public void setApplication(DatingApplication application) {
        this.application = application;
    }

    public View createDefaultView() {
        return application.getWidgetFactory().createSearchItemView();
    }

    /** A search item with a wide photo, for an item that takes a whole row. */
    public View createAlternateView() {
        View view = createDefaultView();
        if (view instanceof SearchListItemSinglePhoto) {
            SearchListPhotoSection photo = ((SearchListItemSinglePhoto) view).getPhotoSection();
            photo.setRatio(ALTERNATE_PHOTO_RATIO);
            photo.updateLayout();
        }
        return view;
    }
}
