/*
 * Binds an "ask for a photo" button to a profile: it is visible only when the profile has no
 * photos, and enabled only if this helper hasn't asked that user yet. A click records the user id,
 * disables the button and sends an AskForPhotoAction through the application's network manager.
 */
package com.galbeto.sdk.util;

import android.view.View;

import com.galbeto.sdk.DatingApplication;

import java.util.HashSet;
import java.util.Set;

import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.AskForPhotoAction;

/** The "ask for a photo" button: shown for a profile without photos, it asks once per user. */
public class PhotoRequestHelper {

    protected final DatingApplication application;
    /**
     * Kept in memory for this helper's lifetime only, so a new helper can ask the same users
     * again.
     */
    private final Set<String> askedUserIds = new HashSet<>();

    public PhotoRequestHelper(DatingApplication application) {
        this.application = application;
    }

    public void bindAskPhotoButton(View button, final Profile profile) {
        button.setVisibility(profile.hasPhotos() ? View.GONE : View.VISIBLE);
        // Rebinding a reused button restores the disabled state for users already asked.
        button.setEnabled(!askedUserIds.contains(profile.getId()));
        // Each bind replaces the previous listener, so a reused button asks for the profile it was
        // bound to last.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askedUserIds.add(profile.getId());
                v.setEnabled(false);
                application.getNetworkManager().send(new AskForPhotoAction(profile.getId()));
            }
        });
    }
}
