// Stand-in for the networking library's Facebook photo upload action (library not available here).
package tn.phoenix.api.actions;

import java.util.List;

import tn.network.core.models.data.Photo;

/** Adds Facebook photos (already saved as local files) to the current user's profile. */
public class FacebookPhotoUploadAction extends ServerAction<List<Photo>> {
    private List<Item> photos;

    public FacebookPhotoUploadAction() {
    }

    public FacebookPhotoUploadAction(List<Item> photos) {
        this.photos = photos;
    }

    public List<Item> getPhotos() {
        return photos;
    }

    public static class Item {
        private String fbPhotoId;
        private String filePath;

        public Item() {
        }

        public Item(String fbPhotoId, String filePath) {
            this.fbPhotoId = fbPhotoId;
            this.filePath = filePath;
        }

        public String getFbPhotoId() {
            return fbPhotoId;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
