/*
 * Delayed task that opens the own-profile upload prompt under the upload button, then clears the
 * pending-show flag.
 */
package com.galbeto.sdk.module.profile.tabs;

class UploadDialogRunnable implements Runnable {

    final OwnProfileFragment fragment;

    UploadDialogRunnable(OwnProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.uploadPrompt.show(fragment.getChildFragmentManager(), fragment.fabUpload);
        fragment.showUploadDialog = false;
    }
}
