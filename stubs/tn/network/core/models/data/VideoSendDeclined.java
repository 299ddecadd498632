// Stand-in for the networking library's video-declined RPC push (library not available here).
package tn.network.core.models.data;

public class VideoSendDeclined {
    private String videoId;
    private String reason;

    public VideoSendDeclined() {
    }

    public VideoSendDeclined(String videoId, String reason) {
        this.videoId = videoId;
        this.reason = reason;
    }

    public String getVideoId() {
        return videoId;
    }
}
