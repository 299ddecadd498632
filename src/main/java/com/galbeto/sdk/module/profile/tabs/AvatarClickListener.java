/*
 * Avatar click handler that opens the profile's first photo, using the own-photo view for the
 * current user and the public photo view with the profile for anyone else.
 */
package com.galbeto.sdk.module.profile.tabs;

import android.view.View;

import tn.network.core.models.data.Photo;

class AvatarClickListener implements View.OnClickListener {

    final UserBasicsFragment fragment;

    AvatarClickListener(UserBasicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With a null or empty photo list the click does nothing.
        if (fragment.profile.getPhotos() != null &&
                !fragment.profile.getPhotos().isEmpty()) {
            final Photo photo = fragment.profile.getPhotos().get(0);
            if (fragment.getApp().getUserManager().isCurrentUser(fragment.profile)) {
                fragment.getFragmentMediator().showOwnPhoto(photo.getPhotoId());
            } else {
                fragment.getFragmentMediator().showPhoto(fragment.profile, photo.getPhotoId());
            }
        }
    }
}
