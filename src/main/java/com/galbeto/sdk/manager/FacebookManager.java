package com.galbeto.sdk.manager;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.PhotoUploadEvent;
import com.galbeto.sdk.model.FacebookPhoto;

import java.util.ArrayList;
import java.util.List;

import facebook.Facebook;
import tn.phoenix.api.actions.FacebookPhotoUploadAction;

/** The user's Facebook photos: loads them from Facebook and uploads the chosen ones to the profile. */
public class FacebookManager {

    protected final DatingApplication application;

    public FacebookManager(DatingApplication application) {
        this.application = application;
        application.getNetworkManager().registerServerAction(this, FacebookPhotoUploadAction.class);
    }

    /** Asks Facebook for the user's photos; they come as a PhotoUploadEvent on the event bus. */
    public void loadPhotos() {
        Facebook.requestUserPhotos(new Facebook.Callback() {
            @Override
            public void onPhotos(List<Facebook.Photo> fbPhotos) {
                List<FacebookPhoto> photos = new ArrayList<>();
                for (Facebook.Photo photo : fbPhotos) {
                    photos.add(new FacebookPhoto(photo.id, photo.file.toPath().toUri().toString(), photo.file.getPath()));
                }
                application.getEventBus().post(new PhotoUploadEvent(photos));
            }
        });
    }

    /** Sends the photos to the server, which adds them to the own profile. */
    public void uploadPhotos(List<FacebookPhoto> photos) {
        List<FacebookPhotoUploadAction.Item> items = new ArrayList<>();
        for (FacebookPhoto photo : photos) {
            items.add(new FacebookPhotoUploadAction.Item(photo.getId(), photo.getFilePath()));
        }
        application.getNetworkManager().send(new FacebookPhotoUploadAction(items));
    }

    /** The profile now holds the uploaded photos: fetch it anew. */
    private void onServerAction(FacebookPhotoUploadAction action) {
        if (action.isSuccess()) {
            application.getNetworkManager().requestUserInfo(null);
        }
    }
}
