package com.galbeto.sdk.ui.widget.communication;

/** Told the path of the photo the user picked. */
public interface PhotoPickCallback {
    void onPhotoPicked(String photoPath);
}
