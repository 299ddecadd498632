// Stand-in for the networking library's video model (sent videos and profile videos) (library not available here).
package tn.network.core.models.data;

public class ImbVideo implements Media {
    private String videoId;
    private String url;
    private String videoPreviewUrl;
    private String slideshowUrl;

    public ImbVideo() {
    }

    public ImbVideo(String videoId, String url, String videoPreviewUrl) {
        this.videoId = videoId;
        this.url = url;
        this.videoPreviewUrl = videoPreviewUrl;
        this.slideshowUrl = url;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoPreviewUrl() {
        return videoPreviewUrl;
    }

    public String getSlideshowUrl() {
        return slideshowUrl;
    }

    @Override
    public String getAvatarUrl() {
        return videoPreviewUrl;
    }
}
