// Stand-in for the networking library's Facebook photo upload status data (library not available here).
package tn.network.core.models.data;

import java.util.ArrayList;
import java.util.List;

public class PhotoUploadStatusData {
    private List<PhotoUploadStatus> uploadStatus = new ArrayList<>();

    public List<PhotoUploadStatus> getUploadStatus() {
        return uploadStatus;
    }

    public static class PhotoUploadStatus {
        private String fbPhotoId;
        private boolean uploaded;

        public PhotoUploadStatus() {
        }

        public PhotoUploadStatus(String fbPhotoId, boolean uploaded) {
            this.fbPhotoId = fbPhotoId;
            this.uploaded = uploaded;
        }

        public String getFbPhotoId() {
            return fbPhotoId;
        }

        public boolean isUploaded() {
            return uploaded;
        }
    }
}
