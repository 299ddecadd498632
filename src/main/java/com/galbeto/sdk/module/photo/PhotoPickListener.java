package com.galbeto.sdk.module.photo;

import com.galbeto.sdk.ui.widget.communication.PhotoPickCallback;

class PhotoPickListener
        implements PhotoPickCallback {
    final PhotoSourceDialog owner;

    PhotoPickListener(PhotoSourceDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPhotoPicked(String photoPath) {
        this.owner.photoSource.handlePhoto(photoPath);
        this.owner.closeDialog();
    }
}
