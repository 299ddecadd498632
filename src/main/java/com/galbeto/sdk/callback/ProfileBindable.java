package com.galbeto.sdk.callback;

import tn.network.core.models.data.profile.Profile;

/** A page or dialog that is handed the profile it shows. */
public interface ProfileBindable {
    void setProfile(Profile profile);
}
