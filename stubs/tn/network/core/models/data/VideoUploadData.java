// Stand-in for the networking library's answer data of a video upload (library not available here).
package tn.network.core.models.data;

public class VideoUploadData {
    private String id;

    public VideoUploadData() {
    }

    public VideoUploadData(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
