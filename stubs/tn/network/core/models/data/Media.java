// Stand-in for the networking library's media element type (photos and videos) (library not available here).
package tn.network.core.models.data;

public interface Media {
    String getAvatarUrl();
}
