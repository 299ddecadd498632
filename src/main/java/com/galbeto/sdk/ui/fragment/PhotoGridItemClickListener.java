/*
 * Opens the tapped photo by looking it up by grid position in the profile's own photo list, so
 * that list must be in the order the grid shows. The current user's photos open through
 * showOwnPhoto, and other users' photos open through showPhoto together with the profile.
 */
package com.galbeto.sdk.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import tn.network.core.models.data.Photo;

 class PhotoGridItemClickListener implements AdapterView.OnItemClickListener {

    final PhotoGridFragment fragment;

    PhotoGridItemClickListener(PhotoGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Photo photo =  fragment.profile.getPhotos()
                .get(position);
        if (fragment.getApp().getUserManager().isCurrentUser(fragment.profile)) {
            fragment.getFragmentMediator().showOwnPhoto(photo.getPhotoId());
        } else {
            fragment.getFragmentMediator().showPhoto(fragment.profile, photo.getPhotoId());
        }
    }
}
