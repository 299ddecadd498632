// Stand-in for the networking library's upload of a photo to send in a mail (library not available here).
package tn.phoenix.api.actions;

import tn.network.core.models.data.Photo;
import tn.network.core.models.data.profile.Profile;

/** Stores a photo to be sent to user; the mail then carries the photo id as its body. */
public class UploadPhotoToSendAction extends ServerAction<Photo> {
    private Profile user;
    private String filePath;

    public UploadPhotoToSendAction() {
    }

    public UploadPhotoToSendAction(Profile user, String filePath) {
        this.user = user;
        this.filePath = filePath;
    }

    public Profile getUser() {
        return user;
    }

    public String getFilePath() {
        return filePath;
    }
}
