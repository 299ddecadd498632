/*
 * Main-thread step after UploadWaitRunnable. It filters uploaded photos out of the event's list
 * and adds the rest to the adapter, then reports the load finished to analytics. Finally it shows
 * the no-photos block and dialog when the fragment's allPhotos list is empty, and hides the block
 * otherwise.
 */
package com.galbeto.sdk.ui.fragment;

import android.view.View;

import com.galbeto.sdk.events.AnalyticsEvents;

class UploadResultRunnable implements Runnable {
    final UploadWaitRunnable waitRunnable;

    UploadResultRunnable(UploadWaitRunnable waitRunnable) {
        this.waitRunnable = waitRunnable;
    }

    @Override
    public void run() {
        // This touches the adapter and views, which is why UploadWaitRunnable posts it to the main
        // looper.
        waitRunnable.fragment.photoAdapter.addPhotos(
                waitRunnable.fragment.removeUploadedPhotos(waitRunnable.event.getPhotos()));
        waitRunnable.fragment.photoAdapter.notifyDataSetChanged();

        waitRunnable.fragment.getEventBus()
                .post(AnalyticsEvents.finished(FacebookPhotoUploadFragment.TAG));
        if (waitRunnable.fragment.allPhotos.size() == 0) {
            waitRunnable.fragment.noPhotosBlock.setVisibility(View.VISIBLE);
            waitRunnable.fragment.showNoMorePhotosDialog();
        } else {
            waitRunnable.fragment.noPhotosBlock.setVisibility(View.GONE);
        }
    }
}
