package com.galbeto.sdk.manager;

import android.support.annotation.DrawableRes;

import com.galbeto.sdk.R;

import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;

/** Picks the resources that depend on a profile. */
public class ResourceManager {

    /** The icon beside a profile's name: the sign of its gender. */
    @DrawableRes
    public int getProfileIconRes(Profile profile) {
        return profile.getGender() == Gender.FEMALE ? R.drawable.ic_profile_female : R.drawable.ic_profile_male;
    }
}
