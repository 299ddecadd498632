package com.galbeto.sdk.event.video;

import tn.network.core.models.data.profile.Profile;

/** Asks to send the chat mate a video picked from the gallery. */
public class SendGalleryVideoEvent {

    private final Profile profile;

    public SendGalleryVideoEvent(Profile profile) {
        this.profile = profile;
    }

    public Profile getProfile() {
        return profile;
    }
}
