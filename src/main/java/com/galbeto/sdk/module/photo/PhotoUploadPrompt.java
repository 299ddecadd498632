/*
 * A photo source dialog whose handler uploads the picked photo to the user's own profile;
 * ChatMateLoader swaps in a different handler through createPhotoSource. onActivityResult turns a
 * camera result into the fixed cache file's path. It turns a gallery result into a local path,
 * copying content URIs into the cache first. It then hands the path to photoSource and closes the
 * dialog.
 */
package com.galbeto.sdk.module.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.galbeto.sdk.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tn.phoenix.api.actions.UploadPhotoAction;

/** The own profile's photo source dialog: the photo picked is uploaded to the profile. */
public class PhotoUploadPrompt extends PhotoSourceDialog {

    public void setFacebookUploadEnabled(boolean enabled) {
        setFacebookEnabled(enabled);
    }

    public boolean isShowing() {
        return isDialogShowing();
    }

    public void show(FragmentManager fragmentManager, View anchor) {
        showAt(fragmentManager, anchor);
    }

    @Override
    protected PhotoSourceHandler createPhotoSource() {
        return new PhotoSourceHandler() {
            @Override
            public void handlePhoto(String photoPath) {
                app.getNetworkManager().send(new UploadPhotoAction(photoPath));
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base dialog's handling runs first, even for cancelled results.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == PhotoSourceClickListener.REQUEST_CAMERA) {
            // The camera was told to write to this file through EXTRA_OUTPUT, so the result intent
            // is not needed for the path.
            path = PhotoSourceClickListener.cameraFile(this).getPath();
        } else if (requestCode == PhotoSourceClickListener.REQUEST_GALLERY && data != null && data.getData() != null) {
            // A gallery result needs an intent carrying a URI; without one the path stays null.
            path = localPath(data.getData());
        }
        // An unknown request code, a missing URI or a failed copy leaves the path null, so nothing
        // is uploaded and the dialog stays open.
        if (path != null) {
            photoSource.handlePhoto(path);
            closeDialog();
        }
    }

    /** A file URI's path; other content is first copied into the cache. */
    private String localPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The time in milliseconds gives each pick its own file name, such as
        // picked_photo_<millis>.jpg, so one copy never overwrites another.
        File copy = new File(getContext().getCacheDir(), "picked_photo_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // Copies at most 8192 bytes per pass and stops when read returns -1 at the end of the
            // stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException | RuntimeException e) {
            AppLog.error(e);
            return null;
        }
    }
}
