// Stand-in for the networking library's video-declined RPC push (library not available here).
package tn.network.core.models.data;

public class VideoSendDeclined {
    private String videoId;

    public VideoSendDeclined() {
    }

    public VideoSendDeclined(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
