package com.galbeto.sdk.module.photo;

import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.UploadPhotoToSendAction;

/** A private chat's photo source dialog: the photo picked is uploaded to be sent to the chat mate. */
public class ChatMateLoader extends PhotoUploadPrompt {
    private Profile profile;

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    @Override
    protected PhotoSourceHandler createPhotoSource() {
        return new PhotoSourceHandler() {
            @Override
            public void handlePhoto(String photoPath) {
                app.getNetworkManager().send(new UploadPhotoToSendAction(profile, photoPath));
            }
        };
    }
}
