/*
 * Shows the header of a profile screen: a blurred background built from the profile's first video
 * (when the video feature is on) or its primary photo, the user's photo section, an empty view
 * when there is no media, an ask-for-a-photo button and a pending-deletion notice. initViews,
 * which each constructor calls, inflates the layout and looks up the views. bindProfile is the
 * entry point. It picks what to show from the profile and the current user, and calls loadAvatar,
 * which starts an asynchronous Picasso load into a Target that updates photoSwitcher when the
 * image arrives.
 */
package com.galbeto.sdk.module.profile.bn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.galbeto.sdk.BoolResources;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.LayoutResources;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.R;
import com.galbeto.sdk.binding.ProfileBindable;
import com.galbeto.sdk.image.BlurTransformation;
import com.galbeto.sdk.ui.widget.SquareProgressImageSwitcher;
import com.galbeto.sdk.ui.widget.UserPhotoSection;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import tn.network.core.models.data.Media;
import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;

public class ProfileHeaderBN extends RelativeLayout implements ProfileBindable {

    DatingApplication app;
    Profile profile;
    boolean attachedToWindow;
    /**
     * bindProfile calls loadAvatar only while this is false.
     */
    protected boolean avatarLoaded;
    /** Picasso keeps its targets only weakly, so the header holds the one the avatar loads into. */
    private Target avatarTarget;

    SquareProgressImageSwitcher photoSwitcher;
    private UserPhotoSection photoSection;
    private View emptyView;
    private View askPhotoButton;

    /**
     * Blur radius and down-sampling factor handed to BlurTransformation for the background image.
     */
    private final int blurRadius = 15;
    private final int blurSampling = 4;

    public ProfileHeaderBN(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public ProfileHeaderBN(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Runs from both constructors, so every view field is set before any bind call; each looked-up
     * id must exist in the inflated layout or the casts and calls below fail.
     */
    private void initViews() {
        app = (DatingApplication) getContext().getApplicationContext();

        inflate(getContext(), LayoutResources.widget_user_profile_header_bn, this);

        photoSection = (UserPhotoSection) findViewById(ResourceIds.user_photo);
        // Progress indicators start hidden; onBitmapLoaded later fades the switcher's progress
        // view out on non-memory loads.
        photoSection.getProgressView().setVisibility(GONE);

        emptyView = findViewById(ResourceIds.empty_view);
        askPhotoButton = findViewById(ResourceIds.ask_for_a_photo_button);

        photoSwitcher = (SquareProgressImageSwitcher) findViewById(ResourceIds.bg_photo);
        photoSwitcher.getProgressView().setVisibility(GONE);

        TypedValue tv = new TypedValue();
        // The ratio is read as a plain float through TypedValue, with references resolved, rather
        // than as a dimension with units.
        this.getResources().getValue(R.dimen.BnProfile_BgPhoto_HeightRatio, tv, true);
        float heightRatio = tv.getFloat();
        photoSwitcher.setHeightRatio(heightRatio);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        attachedToWindow = false;
    }

    @Override
    public void bindProfile(Profile profile) {
        this.profile = profile;

        if (this.profile.hasPhotos() || this.profile.hasVideos()) {
            emptyView.setVisibility(GONE);
            photoSection.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this call's profile argument, so a later bind with
                    // another profile installs a new listener.
                    app.getFragmentMediator().showPhotos(profile);
                }
            });

            if (!avatarLoaded) loadAvatar();
        } else {
            emptyView.setVisibility(VISIBLE);
            hideAlphaLayer();
        }

        photoSection.bindProfile(this.profile);

        // The ask-photo button is bound only for another user's profile that has no videos.
        if (!app.getUserManager().isCurrentUser(this.profile) && !profile.hasVideos()) {
            app.getPhotoRequestHelper().bindAskPhotoButton(askPhotoButton, this.profile);
        }

        View deletingText = findViewById(ResourceIds.deleting_text);

        boolean isOwnProfile = app.getUserManager().isCurrentUser(this.profile);
        // hasPhotos is checked before getPrimaryPhoto, so the primary photo is only inspected when
        // photos exist; the notice shows only on the user's own female profile without videos.
        if (isOwnProfile &&
                this.profile.getGender() == Gender.FEMALE &&
                this.profile.hasPhotos() &&
                this.profile.getPrimaryPhoto().isPendingDelete() &&
                !profile.hasVideos()) {
            deletingText.setVisibility(VISIBLE);
        } else {
            deletingText.setVisibility(GONE);
        }
    }

    /**
     * Sends to the message screen for the user's own profile, otherwise opens a chat with that
     * profile carrying the text.
     */
    private void sendMessage(String message) {
        if (app.getUserManager().isCurrentUser(profile)) {
            app.getFragmentMediator().showMessage(message);
        } else {
            app.getFragmentMediator().openChat(profile, message);
        }
    }

    /**
     * Uses the first video when videos exist and the feature flag is on, otherwise the primary
     * photo. With videos present but the flag off, the photo is used.
     */
    protected void loadAvatar() {
        boolean isVideoEnabled = getResources().getBoolean(BoolResources.video_send_feature_is_enabled);

        Media media;
        if (profile.hasVideos() && isVideoEnabled) {
            media = profile.getVideos().get(0);
        } else {
            media = profile.getPrimaryPhoto();
        }

        String photoUrl = media.getAvatarUrl();

        // Skips the reload when the switcher already shows this media, so rebinding the same
        // profile does not restart the blur load.
        boolean sameMedia = photoSwitcher.isShowingMedia(media);

        if (!sameMedia) {
            photoSwitcher.setMedia(media);

            Picasso.with(app)
                    .load(photoUrl)
                    .transform(new BlurTransformation(app, blurRadius, blurSampling))
                    .into(avatarTarget = new Target() {
                        @Override
                        public void onPrepareLoad(Drawable drawable) {
                            photoSwitcher.getImageView().setImageDrawable(drawable);
                            photoSwitcher.getImageView().setAlpha(1f);
                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {
                            photoSwitcher.getImageView().setImageDrawable(drawable);
                            photoSwitcher.getImageView().setAlpha(1f);
                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            photoSwitcher.getImageView().setImageBitmap(bitmap);

                            // Images from disk or network fade in over 1000 ms; memory-cached
                            // images appear at once with the progress view hidden.
                            if (from != Picasso.LoadedFrom.MEMORY) {
                                photoSwitcher.getProgressView().animate().alpha(0f).setDuration(1000).start();
                                photoSwitcher.getImageView().animate().alpha(1f).setDuration(1000).start();
                            } else {
                                photoSwitcher.getProgressView().setVisibility(GONE);
                                photoSwitcher.getImageView().setAlpha(1f);
                            }
                        }
                    });
        }
    }

    /**
     * Used for profiles with no photos or videos: dims the alpha layer to 0.3 over 750 ms.
     */
    protected void hideAlphaLayer() {
        findViewById(ResourceIds.alpha_layer).animate()
                .alpha(0.3f).setDuration(750).start();
    }
}
