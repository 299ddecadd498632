package com.galbeto.sdk.module.photo;

/** What is done with a photo the user picked in a photo source dialog. */
public interface PhotoSourceHandler {
    void handlePhoto(String photoPath);
}
