package com.galbeto.sdk.module.photo;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.ResourceIds;

import java.io.File;

/**
 * The buttons of a photo source dialog: the camera and the gallery are asked for a photo (the
 * answer reaches the dialog's onActivityResult), Facebook opens the Facebook photos screen, close
 * closes.
 */
class PhotoSourceClickListener implements View.OnClickListener {

    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_GALLERY = 2;

    final PhotoSourceDialog owner;

    PhotoSourceClickListener(PhotoSourceDialog owner) {
        this.owner = owner;
    }

    /** Where the camera writes the photo it takes. */
    static File cameraFile(PhotoSourceDialog dialog) {
        return new File(dialog.getContext().getCacheDir(), "camera_photo.jpg");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.send_from_camera_btn) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(owner.getContext(), "com.galbeto.sdk.files", cameraFile(owner)));
            owner.startActivityForResult(intent, REQUEST_CAMERA);
        } else if (id == ResourceIds.send_from_gallery_btn) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            owner.startActivityForResult(intent, REQUEST_GALLERY);
        } else if (id == ResourceIds.send_from_fb_btn) {
            ((DatingApplication) owner.getContext().getApplicationContext()).getFragmentMediator().showFacebookPhotos();
            owner.closeDialog();
        } else if (id == ResourceIds.send_photo_menu_close_btn) {
            owner.closeDialog();
        }
    }
}
