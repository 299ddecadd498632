package com.galbeto.sdk.ui.widget;

import com.galbeto.sdk.image.ImageLoadCallback;

/** A who-liked-me photo that cannot be loaded gives way to the default photo. */
public class FilteredPhotoLoadCallback implements ImageLoadCallback {

    private final FilteredUserPhotoSection section;

    public FilteredPhotoLoadCallback(FilteredUserPhotoSection section) {
        this.section = section;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        section.showDefaultPhoto();
    }
}
