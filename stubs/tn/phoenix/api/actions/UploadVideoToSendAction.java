// Stand-in for the networking library's upload of a video to send in a mail (library not available here).
package tn.phoenix.api.actions;

import tn.network.core.models.data.VideoUploadData;
import tn.network.core.models.data.profile.Profile;

/** Stores a video to be sent to user; the mail then carries the video id as its body. */
public class UploadVideoToSendAction extends ServerAction<VideoUploadData> {
    private Profile user;
    private String filePath;

    public UploadVideoToSendAction() {
    }

    public UploadVideoToSendAction(Profile user, String filePath) {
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
