/*
 * A SurfaceView that drives a Camera and a MediaRecorder. Surface creation opens the camera and
 * starts the preview; surface destruction releases the recorder and the camera. startRecording
 * hands the unlocked camera to a recorder that writes MPEG-4 into a new file from
 * VideoFileManager, capped by the manager's duration and size limits. Reaching a limit reports
 * onRecordFinished, while a recorder error or a setup failure deletes the file and reports
 * onRecordCancelled. A stopped recording's file stays available through getVideoFilePath until it
 * is reset or discarded.
 */
package com.galbeto.sdk.module.uploadvideo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.manager.VideoFileManager;
import com.galbeto.sdk.util.AppLog;

import java.io.File;
import java.io.IOException;

/** The camera's picture; records it with the microphone's sound into a file of the app's video folder. */
public class VideoPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    /**
     * Index of the camera in use; it starts at 0 and switchCamera cycles it.
     */
    private int cameraId;
    /**
     * Degrees the camera image must turn to look upright on the current display. It is set in
     * startPreview and later given to the recorder as its orientation hint.
     */
    private int rotation;
    private MediaRecorder recorder;
    /**
     * File of the current or last recording; it is kept after a stop until it is reset or
     * discarded.
     */
    private File videoFile;
    private VideoRecordCallbacks callbacks;

    public VideoPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering this callback lets surface creation and destruction drive the camera.
        getHolder().addCallback(this);
    }

    public void setRecordCallbacks(VideoRecordCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void startPreview() {
        // The camera is only opened and oriented when none is open; an open camera just has its
        // preview restarted.
        if (camera == null) {
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                AppLog.error(e);
                // A failed open leaves the camera null and shows no preview.
                return;
            }
            if (cameraId < Camera.getNumberOfCameras()) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                // getRotation gives 0 to 3 quarter turns, so multiplying by 90 yields 0, 90, 180
                // or 270 degrees.
                int display = 90 * ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getRotation();
                boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
                // A back camera mounted at 90 gives (90 - 0 + 360) % 360 = 90 in portrait and 0
                // with the display turned 90. A front camera at 270 in portrait gives 270, and the
                // mirrored preview then turns (360 - 270) % 360 = 90.
                rotation = front ? (info.orientation + display) % 360 : (info.orientation - display + 360) % 360;
                camera.setDisplayOrientation(front ? (360 - rotation) % 360 : rotation);
            }
        }
        try {
            // A failure to attach or start the preview is logged, and the camera stays open.
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            AppLog.error(e);
        }
    }

    public void startRecording() {
        // Recording needs an open camera, so one is opened on demand.
        if (camera == null) {
            startPreview();
        }
        VideoFileManager videoFileManager = ((DatingApplication) getContext().getApplicationContext()).getVideoFileManager();
        // Each recording gets a new file from the video manager.
        videoFile = videoFileManager.createVideoFile();
        // Locking the screen orientation keeps the rotation computed for the preview valid for the
        // whole recording.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
        try {
            // The camera has to be unlocked before MediaRecorder can use it, and stopRecording
            // locks it again. The setters follow the recorder's required order: sources, then
            // output format, then encoders and sizes, with prepare before start.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // 640x480 at 30 frames per second and 2,000,000 bits per second is about 250 KB of
            // video per second, so a 10-second clip holds about 2.5 MB of video before audio.
            recorder.setVideoSize(640, 480);
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncodingBitRate(2000000);
            // Only tags the file so players turn it; the frames themselves are not rotated.
            recorder.setOrientationHint(rotation);
            // The recorder reads the duration cap in milliseconds and the size cap in bytes.
            recorder.setMaxDuration(videoFileManager.getMaxDuration());
            recorder.setMaxFileSize(videoFileManager.getMaxFileSize());
            // The file is made here; the recorder writes the video into it.
            videoFile.createNewFile();
            recorder.setOutputFile(videoFile.getPath());
            Surface surface = getHolder().getSurface();
            // The recorder keeps drawing the preview onto this view's surface.
            recorder.setPreviewDisplay(surface);
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // Only the two limit events are passed on. Other info is ignored, and nothing
                    // is reported when no callbacks are set.
                    if ((what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                            || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) && callbacks != null) {
                        callbacks.onRecordFinished();
                    }
                }
            });
            recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    // A recorder error deletes the file and reports the recording as cancelled.
                    cancelRecording();
                }
            });
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            AppLog.error(e);
            // Any failure while setting up or starting the recorder deletes the file and reports
            // cancellation.
            cancelRecording();
        }
    }

    private void cancelRecording() {
        discardRecording();
        if (callbacks != null) {
            callbacks.onRecordCancelled();
        }
    }

    public void stopRecording() {
        // Without an active recorder this does nothing, so a second call, such as release after
        // discard, has no effect.
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped right after the start (no data) or already stopped at the maximum.
            AppLog.warn("VideoPreview", "stop: " + e);
        }
        // The recorder is released even when stop threw, and clearing it marks recording as over.
        recorder.release();
        recorder = null;
        if (camera != null) {
            // Locking the camera again lets this view's preview and switchCamera use it.
            camera.lock();
        }
    }

    /** Stops and deletes the recording. */
    public void discardRecording() {
        // Stopping first ensures the recorder is no longer writing when the file is deleted.
        stopRecording();
        resetRecording();
    }

    /** Drops the recorded file so that a new recording can be made. */
    public void resetRecording() {
        if (videoFile != null) {
            // The reference is cleared as well, so getVideoFilePath returns null afterwards.
            videoFile.delete();
            videoFile = null;
        }
    }

    public String getVideoFilePath() {
        return videoFile == null ? null : videoFile.getPath();
    }

    /** Moves to the next camera (front/back) when the device has more than one. */
    public void switchCamera() {
        int count = Camera.getNumberOfCameras();
        // Switching is refused while recording, because the recorder holds the camera.
        if (count < 2 || recorder != null) {
            return;
        }
        releaseCamera();
        // With two cameras, id 1 becomes (1 + 1) % 2 = 0, so the ids cycle.
        cameraId = (cameraId + 1) % count;
        // The new camera's orientation is recomputed, since the camera reference is null again.
        startPreview();
    }

    /** Frees the recorder and the camera. */
    public void release() {
        // Stops the recorder before freeing the camera it uses; the recorded file is kept.
        stopRecording();
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview is stopped before the camera is released.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Once the surface is gone, both the recorder and the camera are freed; a recording in
        // progress stops, but its file is not deleted.
        release();
    }
}
