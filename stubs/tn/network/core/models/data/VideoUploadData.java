// Stand-in for the networking library's answer data of a video upload (library not available here).
package tn.network.core.models.data;

public class VideoUploadData {
    private String id;
    private String url;

    public VideoUploadData() {
    }

    public VideoUploadData(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
