/*
 * Dialog callback for the all-photos-uploaded message: confirming it triggers the fragment
 * activity's back press.
 */
package com.galbeto.sdk.ui.fragment;

import com.galbeto.sdk.ui.dialog.DialogCallback;

class NoPhotosDialogCallback extends DialogCallback {
    final FacebookPhotoUploadFragment fragment;

    NoPhotosDialogCallback(FacebookPhotoUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive() {
        fragment.getActivity().onBackPressed();
    }
}
