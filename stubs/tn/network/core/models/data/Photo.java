// Stand-in for the networking library's photo model (library not available here).
package tn.network.core.models.data;

public class Photo implements Media {
    private String photoId;
    private String url;
    private String previewUrl;
    private String avatarUrl;
    private boolean pendingDelete;

    public Photo() {
    }

    /** One image file serves as full size, preview and avatar. */
    public Photo(String photoId, String url) {
        this.photoId = photoId;
        this.url = url;
        this.previewUrl = url;
        this.avatarUrl = url;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getUrl() {
        return url;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isPendingDelete() {
        return pendingDelete;
    }

    public void setPendingDelete(boolean pendingDelete) {
        this.pendingDelete = pendingDelete;
    }
}
