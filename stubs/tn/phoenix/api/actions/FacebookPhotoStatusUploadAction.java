// Stand-in for the networking library's Facebook photo upload status action (library not available here).
package tn.phoenix.api.actions;

import tn.network.core.models.data.PhotoUploadStatusData;

/** Which Facebook photos the current user has already uploaded. */
public class FacebookPhotoStatusUploadAction extends ServerAction<PhotoUploadStatusData> {
}
