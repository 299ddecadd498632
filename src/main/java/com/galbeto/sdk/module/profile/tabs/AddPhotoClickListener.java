/*
 * Click handler for the own-profile add-photo button: it logs a tracking event, then toggles the
 * fragment's upload prompt, anchored to that button.
 */
package com.galbeto.sdk.module.profile.tabs;

import android.view.View;

import com.galbeto.sdk.model.GATracking.CustomEvent;

class AddPhotoClickListener implements View.OnClickListener {

    final OwnProfileFragment fragment;

    AddPhotoClickListener(OwnProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getApp().getTracker().trackEvent(CustomEvent.MYPROFILE_CLICK_ADDPHOTOBTN_OK);
        // Each click flips the prompt's state, so a second tap on the button closes a prompt that
        // is already open.
        if (!fragment.uploadPrompt.isShowing()) {
            fragment.uploadPrompt.show(fragment.getFragmentManager(), fragment.fabUpload);
        } else {
            fragment.uploadPrompt.dismiss();
        }
    }
}
