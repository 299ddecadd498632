/*
 * start adds the fragment without a view under a tag, commits at once, and launches the given
 * intent for result from it, keeping the recipient in its arguments. onActivityResult removes the
 * fragment before anything else. A camera result's path in the video_file extra is sent as it is.
 * A gallery URI is first made into a file and checked for duration and then for size. A failed
 * check shows a message instead of sending.
 */
package com.galbeto.sdk.module.uploadvideo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.galbeto.sdk.R;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.manager.VideoFileManager;
import com.galbeto.sdk.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tn.network.core.models.data.profile.Profile;

/**
 * Headless fragment that starts the capture screen or the gallery for result and sends the video
 * it gets back to the chat mate. A gallery video must meet the limits the upload button checks;
 * a recording met them on the capture screen.
 */
public class VideoRequestFragment extends Fragment {

    public static final int CAMERA = 1;
    public static final int GALLERY = 2;
    private static final String TAG = "video_request";

    public static void start(FragmentActivity activity, Intent intent, int requestCode, Profile recipient) {
        VideoRequestFragment fragment = new VideoRequestFragment();
        Bundle args = new Bundle();
        args.putParcelable("recipient", recipient);
        fragment.setArguments(args);
        // commitNow attaches the fragment before the next line, since a fragment must be attached
        // to start an activity for result.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Removed on every result, cancelled ones included, so each start leaves no fragment
        // behind. commitAllowingStateLoss lets the removal go through even after the activity's
        // state has been saved.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        // A cancelled pick or a missing intent ends quietly: nothing is sent and no message is
        // shown.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Profile recipient = getArguments().getParcelable("recipient");
        VideoFileManager videoFileManager = ((DatingApplication) getContext().getApplicationContext()).getVideoFileManager();
        // A camera result without the video_file extra matches neither branch and sends nothing.
        if (requestCode == CAMERA && data.getStringExtra("video_file") != null) {
            videoFileManager.sendVideo(data.getStringExtra("video_file"), recipient);
        } else if (requestCode == GALLERY && data.getData() != null) {
            File file = toFile(data.getData(), videoFileManager);
            if (file == null) {
                return;
            }
            // Measured on the local file. With limits of 3 and 60 and a 90-long video, the
            // requirement message shows and nothing is sent.
            long duration = VideoFileManager.getVideoDuration(getContext(), Uri.fromFile(file));
            if (duration < videoFileManager.getMinDuration() || duration > videoFileManager.getMaxDuration()) {
                Toast.makeText(getContext(), R.string.video_send_requirement, Toast.LENGTH_LONG).show();
            } else if (file.length() > videoFileManager.getMaxFileSize()) {
                Toast.makeText(getContext(), R.string.video_send_error_file_too_big, Toast.LENGTH_LONG).show();
            } else {
                videoFileManager.sendVideo(file.getPath(), recipient);
            }
        }
    }

    /** A file:// video as is; a content:// one copied into the app's video folder. */
    private File toFile(Uri uri, VideoFileManager videoFileManager) {
        // Any scheme other than content, a missing one included, is taken as a plain file path.
        if (!"content".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // A content URI is copied into a new file from the video manager, because duration and
        // size are read from a local file.
        File file = videoFileManager.createVideoFile();
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException | RuntimeException e) {
            AppLog.error(e);
            return null;
        }
    }
}
