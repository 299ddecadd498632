/*
 * Shows a user's avatar, loaded with Picasso, and an online indicator. The constructor inflates
 * the layout and resets the view. bindProfile resets again before loading, so a reused view drops
 * the previous user's pending load and indicator. The indicator is shown only when
 * setOnlineStatusEnabled(true) has been called and the bound profile has a status that reports
 * online. Subclasses may swap the layout through getLayoutResId.
 */
package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galbeto.sdk.R;
import com.squareup.picasso.Picasso;

import tn.network.core.models.data.Photo;
import tn.network.core.models.data.profile.Profile;

/**
 * A user's small photo with an online indicator (shown when enabled and the user is known to be
 * online; a profile without a status leaves it hidden).
 */
public class UserRoundedPhoto extends FrameLayout {
    protected View onlineIndicator;
    protected Profile profile;
    private ImageView photoView;
    private boolean onlineStatusEnabled;

    public UserRoundedPhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * An overriding layout must still hold the user_photo and user_photo_online_status ids,
     * because initViews and onReset use both views.
     */
    protected int getLayoutResId() {
        return R.layout.section_chat_list_user_photo;
    }

    /**
     * Runs from the constructor; onReset comes last because it needs photoView and onlineIndicator
     * already found.
     */
    protected void initViews() {
        inflate(getContext(), getLayoutResId(), this);
        photoView = (ImageView) findViewById(R.id.user_photo);
        onlineIndicator = findViewById(R.id.user_photo_online_status);
        onReset();
    }

    /**
     * Can be called before or after bindProfile, because refreshOnlineStatus reads whatever
     * profile is bound at that moment.
     */
    public void setOnlineStatusEnabled(boolean enabled) {
        onlineStatusEnabled = enabled;
        refreshOnlineStatus();
    }

    public void bindProfile(Profile profile) {
        // Reset first: it cancels any pending load into photoView and hides the indicator. It also
        // clears profile, so the assignment must come after it.
        onReset();
        this.profile = profile;
        Photo photo = profile.getPrimaryPhoto();
        if (photo != null) {
            Picasso.with(getContext()).load(photo.getAvatarUrl()).placeholder(R.drawable.search_dummy_small)
                    .fit().centerCrop().into(photoView);
        }
        // When this check fails, the indicator stays GONE from onReset.
        if (onlineStatusEnabled && profile.getStatus() != null) {
            refreshOnlineStatus();
        }
    }

    public void refreshOnlineStatus() {
        // Each condition guards the next, so a null profile or a null status simply gives false.
        boolean online = onlineStatusEnabled && profile != null && profile.getStatus() != null
                && profile.getStatus().isOnline();
        onlineIndicator.setVisibility(online ? VISIBLE : GONE);
    }

    /** Forgets the user: placeholder photo, no indicator. */
    public void onReset() {
        profile = null;
        Picasso.with(getContext()).cancelRequest(photoView);
        photoView.setImageResource(R.drawable.search_dummy_small);
        onlineIndicator.setVisibility(GONE);
    }
}
