package com.galbeto.sdk.module.search.list;

import android.content.Context;
import android.util.AttributeSet;

import com.galbeto.sdk.R;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.widget.SearchListPhotoSection;

import tn.network.core.models.data.profile.Profile;

public class SearchListItemSinglePhoto extends BaseSearchListItemSingleMedia {

    /**
     * Assigned in initMedia during the superclass constructor; it has no initializer, so that
     * assignment is kept.
     */
    protected SearchListPhotoSection photoSection;

    public SearchListItemSinglePhoto(Context context) {
        super(context);
    }

    public SearchListItemSinglePhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initMedia() {
        // The photo section carries photoClickListener, which reads a Profile from its tag.
        photoSection = (SearchListPhotoSection) findViewById(ResourceIds.photo_section);
        photoSection.setVisibility(VISIBLE);
        photoSection.setOnClickListener(photoClickListener);
        photoSection.setClickable(true);
        photoSection.setLoadingText(R.string.loading);
    }

    @Override
    protected void bindMedia(Profile profile) {
        photoSection.bindProfile(profile);
        // The progress drawable depends on the profile's gender, via getProgressResId.
        photoSection.setProgressResource(getProgressResId(profile));
    }

    @Override
    protected void onMediaClick(Profile profile) {
        // The click event is tracked even when the tag held no profile; the photo-image success
        // event only follows when a profile is present.
        app.getTracker().trackEvent(category, GATracking.Action.CLICK, GATracking.Label.USER);

        if (profile != null) {
            // photoSection is passed along with the profile when opening it.
            app.getFragmentMediator().showProfile(profile, photoSection);
            app.getTracker().trackCustomEvent(GATracking.CustomEvent.SEARCHLIST_CLICK_PHOTOIMAGE_OK);
        }
    }

    public SearchListPhotoSection getPhotoSection() {
        return photoSection;
    }
}
