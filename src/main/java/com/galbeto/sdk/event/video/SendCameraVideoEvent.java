package com.galbeto.sdk.event.video;

import tn.network.core.models.data.profile.Profile;

/** Asks to send the chat mate a video recorded with the camera. */
public class SendCameraVideoEvent {

    private final Profile profile;

    public SendCameraVideoEvent(Profile profile) {
        this.profile = profile;
    }

    public Profile getProfile() {
        return profile;
    }
}
