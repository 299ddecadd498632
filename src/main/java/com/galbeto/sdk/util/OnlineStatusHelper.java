package com.galbeto.sdk.util;

import android.support.annotation.DrawableRes;

import com.galbeto.sdk.R;

import tn.network.core.models.data.profile.Profile;

public class OnlineStatusHelper {

    /** The icon of the user's online status: a dot for an online user, none (0) otherwise. */
    @DrawableRes
    public int getStatusIcon(Profile profile) {
        return profile.getStatus() != null && profile.getStatus().isOnline() ? R.drawable.ic_status_online : 0;
    }
}
