package com.galbeto.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.event.video.SendCameraVideoEvent;
import com.galbeto.sdk.event.video.SendGalleryVideoEvent;
import com.galbeto.sdk.module.uploadvideo.VideoRequestFragment;
import com.galbeto.sdk.ui.activity.CaptureVideoActivity;

import java.io.File;

import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.UploadVideoToSendAction;

/**
 * Limits and files of the videos sent in chats. Sends a video to a chat mate (the chat turns the
 * upload's answer into a video mail) and answers the send menu's camera and gallery choices.
 */
public class VideoFileManager {

    private static final int MIN_DURATION = 3000;
    private static final int MAX_DURATION = 30000;
    private static final long MAX_FILE_SIZE = 20L * 1024 * 1024;

    protected final DatingApplication application;

    public VideoFileManager(DatingApplication application) {
        this.application = application;
        application.getEventBus().register(this);
    }

    /** The video's length in ms as its file tells, 0 when it cannot be read. */
    public static long getVideoDuration(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    /** ms */
    public int getMinDuration() {
        return MIN_DURATION;
    }

    /** ms */
    public int getMaxDuration() {
        return MAX_DURATION;
    }

    /** bytes */
    public long getMaxFileSize() {
        return MAX_FILE_SIZE;
    }

    /** Uploads the video (a file path or a file:// URI) to be sent to the recipient. */
    public void sendVideo(String pathOrUri, Profile recipient) {
        Uri uri = Uri.parse(pathOrUri);
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : pathOrUri;
        application.getNetworkManager().send(new UploadVideoToSendAction(recipient, path));
    }

    /** Where the capture screen records. */
    public File getVideoDir() {
        File dir = application.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(application.getFilesDir(), Environment.DIRECTORY_MOVIES);
        }
        dir.mkdirs();
        return dir;
    }

    public File createVideoFile() {
        return new File(getVideoDir(), "VID_" + System.currentTimeMillis() + ".mp4");
    }

    private void onEvent(SendCameraVideoEvent event) {
        FragmentActivity activity = (FragmentActivity) application.getFragmentMediator().getCurrentActivity();
        VideoRequestFragment.start(activity, new Intent(activity, CaptureVideoActivity.class),
                VideoRequestFragment.CAMERA, event.getProfile());
    }

    private void onEvent(SendGalleryVideoEvent event) {
        FragmentActivity activity = (FragmentActivity) application.getFragmentMediator().getCurrentActivity();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE);
        VideoRequestFragment.start(activity, pick, VideoRequestFragment.GALLERY, event.getProfile());
    }
}
