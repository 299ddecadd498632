/*
 * Carries a list of photos on the event bus. The list is stored as given, so the poster and every
 * receiver share that same instance.
 */
package com.galbeto.sdk.events;

import com.galbeto.sdk.model.FacebookPhoto;

import java.util.List;

/** The user's Facebook photos have been loaded. */
public class PhotoUploadEvent {

    private final List<FacebookPhoto> photos;

    public PhotoUploadEvent(List<FacebookPhoto> photos) {
        this.photos = photos;
    }

    public List<FacebookPhoto> getPhotos() {
        return photos;
    }
}
