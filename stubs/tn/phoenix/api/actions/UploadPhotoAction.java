// Stand-in for the networking library's profile photo upload action (library not available here).
package tn.phoenix.api.actions;

import tn.network.core.models.data.Photo;

/** Adds the local image file to the current user's profile photos. */
public class UploadPhotoAction extends ServerAction<Photo> {
    private String filePath;

    public UploadPhotoAction() {
    }

    public UploadPhotoAction(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
