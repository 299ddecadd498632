/*
 * Background wait that gives the upload-status reply up to 10 seconds to arrive before the photo
 * list is filtered, then posts UploadResultRunnable to the main thread.
 */
package com.galbeto.sdk.ui.fragment;

import android.os.Handler;
import android.os.Looper;

import com.galbeto.sdk.events.PhotoUploadEvent;
import com.galbeto.sdk.util.AppLog;

import java.util.concurrent.TimeUnit;

class UploadWaitRunnable implements Runnable {
    final FacebookPhotoUploadFragment fragment;
    final PhotoUploadEvent event;

    UploadWaitRunnable(FacebookPhotoUploadFragment fragment, PhotoUploadEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    public void run() {
        try {
            // The result step is posted whether the latch opened or the wait timed out; only an
            // interrupt skips it, and that is logged.
            fragment.uploadLatch.await(10L, TimeUnit.SECONDS);
            new Handler(Looper.getMainLooper()).post(new UploadResultRunnable(this));
        } catch (InterruptedException e) {
            AppLog.error(e);
        }
    }
}
