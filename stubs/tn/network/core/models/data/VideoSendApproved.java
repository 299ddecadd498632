// Stand-in for the networking library's video-approved RPC push (library not available here).
package tn.network.core.models.data;

public class VideoSendApproved {
    private String videoId;
    private Attributes attributes;

    public VideoSendApproved() {
    }

    public VideoSendApproved(String videoId, int level) {
        this.videoId = videoId;
        this.attributes = new Attributes();
        this.attributes.level = level;
    }

    public String getVideoId() {
        return videoId;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public static class Attributes {
        private int level;

        public int getLevel() {
            return level;
        }
    }
}
