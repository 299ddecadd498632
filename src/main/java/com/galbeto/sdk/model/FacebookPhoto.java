package com.galbeto.sdk.model;

/** One of the user's Facebook photos: its Facebook id, the image URL and the local file it is uploaded from. */
public class FacebookPhoto {

    private final String id;
    private final String url;
    private final String filePath;

    public FacebookPhoto(String id, String url, String filePath) {
        this.id = id;
        this.url = url;
        this.filePath = filePath;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FacebookPhoto && id.equals(((FacebookPhoto) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
