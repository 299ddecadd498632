package com.galbeto.sdk.binding;

import tn.network.core.models.data.profile.Profile;

/** A view that shows a profile. */
public interface ProfileBindable {
    void bindProfile(Profile profile);
}
