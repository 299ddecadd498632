/*
 * An avatar image for a message author; setting the profile loads the author's primary photo with
 * Picasso, or shows the placeholder.
 */
package com.galbeto.sdk.ui.widget.communication;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.galbeto.sdk.R;
import com.squareup.picasso.Picasso;

import tn.network.core.models.data.Photo;
import tn.network.core.models.data.profile.Profile;

/** The small photo of a message's author. */
public class ChatMessageUserAvatar extends AppCompatImageView {
    private Profile profile;

    public ChatMessageUserAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the profile last set, so callers can tell whose avatar was tapped.
     */
    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
        Photo photo = profile == null ? null : profile.getPrimaryPhoto();
        // A null profile and a profile without a primary photo are treated the same way.
        if (photo == null) {
            // Cancels any load still running for an earlier profile, so a reused view doesn't
            // later show the wrong face over the placeholder.
            Picasso.with(getContext()).cancelRequest(this);
            setImageResource(R.drawable.search_dummy_small);
        } else {
            Picasso.with(getContext()).load(photo.getAvatarUrl())
                    .placeholder(R.drawable.search_dummy_small).fit().centerCrop().into(this);
        }
    }
}
