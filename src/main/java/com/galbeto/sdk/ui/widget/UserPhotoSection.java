/*
 * A ProgressImageSwitcher bound to a profile. bindProfile sets the gender's empty drawable as
 * placeholder, then loads the primary photo's avatar URL, or passes null so the placeholder shows
 * at once. setProfile and getPhotoView only delegate.
 */
package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galbeto.sdk.R;

import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;

/** A user's primary photo, or the empty picture of the user's gender. */
public class UserPhotoSection extends ProgressImageSwitcher {

    public UserPhotoSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindProfile(Profile profile) {
        // Set before loadImage, because both its null path and its error callback read the
        // placeholder; any gender other than FEMALE gets the male picture.
        setPlaceholder(profile.getGender() == Gender.FEMALE ? R.drawable.userphotosection_emptyresid_large_female
                : R.drawable.userphotosection_emptyresid_large_male);
        loadImage(profile.getPrimaryPhoto() == null ? null : profile.getPrimaryPhoto().getAvatarUrl());
    }

    public void setProfile(Profile profile) {
        bindProfile(profile);
    }

    public ImageView getPhotoView() {
        return getImageView();
    }
}
