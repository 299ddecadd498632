/*
 * Shows the basic block of a profile page: name with age and an icon, location, description,
 * avatar and the user action row. The profile arrives through setProfile or the saved state, and
 * bindData fills the views from it whenever a view exists. Server actions are registered between
 * start and stop, so block and unblock results toggle the action row and profile responses rebind
 * it. For the current user's own profile the description is hidden and the action row is
 * collapsed.
 */
package com.galbeto.sdk.module.profile.tabs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeto.sdk.R;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.LayoutResources;
import com.galbeto.sdk.callback.ProfileBindable;
import com.galbeto.sdk.image.BlurTransformation;
import com.galbeto.sdk.model.GATracking.Category;
import com.galbeto.sdk.ui.fragment.AppFragment;
import com.galbeto.sdk.ui.widget.ProgressImageSwitcher;
import com.galbeto.sdk.ui.widget.SearchUserActionsSection;
import com.galbeto.sdk.ui.widget.UserPhotoSection;
import com.squareup.picasso.Picasso;

import tn.network.core.models.data.Photo;
import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.BlockUserAction;
import tn.phoenix.api.actions.ProfileAction;
import tn.phoenix.api.actions.UnblockUserAction;

public class UserBasicsFragment extends AppFragment implements ProfileBindable {

    private UserPhotoSection avatarSection;
    private SearchUserActionsSection actionsSection;
    private TextView nameView;
    private TextView locationView;
    private TextView descriptionView;
    private View shadowView;

    /**
     * Gives the login, a comma, then the age; for login "user1" and age 27 this gives "user1, 27".
     */
    private final String nameFormat = "%s, %s";
    /**
     * Radius passed to the blur transformation for a pending-delete avatar.
     */
    private final int blurRadius = 15;

    protected Profile profile;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_user_basics_fd, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A profile set before the view exists takes priority over the saved copy.
        if (profile == null && savedInstanceState != null) {
            profile = savedInstanceState.getParcelable("profile_key");
        }
        findViews();
        // With no profile yet, the views stay empty until setProfile binds them.
        if (profile != null) bindData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits server callbacks to the time the
        // fragment is started.
        getApp().getNetworkManager().registerServerActions(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        getApp().getNetworkManager().unregisterServerActions(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the profile under the key that onViewCreated reads back.
        outState.putParcelable("profile_key", profile);
        super.onSaveInstanceState(outState);
    }

    protected void updateAvatar() {
        final boolean isOwn = getApp().getUserManager().isCurrentUser(profile);
        final View deletingText = getView().findViewById(ResourceIds.deleting_text_for_switch);
        // Own female profile whose primary photo is pending deletion shows a notice
        if (isOwn &&
            profile.getGender() == Gender.FEMALE &&
            profile.hasPhotos() &&
            profile.getPrimaryPhoto().isPendingDelete()) {
            // The pending-delete photo is loaded blurred straight into the section, instead of
            // through its normal profile binding.
            loadAvatar(profile.getPrimaryPhoto(), avatarSection);
            deletingText.setVisibility(View.VISIBLE);
        } else {
            // In every other case the section loads the avatar from the profile itself, and the
            // notice is hidden.
            avatarSection.setProfile(profile);
            deletingText.setVisibility(View.GONE);
        }
    }

    private void loadAvatar(Photo photo, ProgressImageSwitcher imageSwitcher) {
        // The target is a square about a third of the screen width; on a 1080-pixel wide screen
        // that is 360 by 360.
        final int size = Math.round(
                getApp().getResources().getDisplayMetrics().widthPixels / 3);
        Picasso.with(getApp())
                .load(photo.getAvatarUrl())
                .resize(size, size)
                .transform(new BlurTransformation(getApp(), blurRadius, 4))
                .into(imageSwitcher.getImageView());
        // The image view is revealed right away, while Picasso may still be loading into it.
        imageSwitcher.showImage();
    }

    /**
     * Subclasses can override this to give the avatar a different click behaviour.
     */
    protected View.OnClickListener createAvatarClickListener() {
        return new AvatarClickListener(this);
    }

    @Override
    public void setProfile(Profile profile) {
        this.profile = profile;
        // Before the view exists only the field is set; onViewCreated binds it later.
        if (isAdded() && getView() != null) bindData();
    }

    public void onServerAction(BlockUserAction action) {
        if (action.isSuccess()) {
            // A successful block hides the action row; a successful unblock shows it and rebinds
            // it with the held profile.
            actionsSection.setVisibility(View.GONE);
        }
    }

    public void onServerAction(UnblockUserAction action) {
        if (action.isSuccess()) {
            actionsSection.setVisibility(View.VISIBLE);
            actionsSection.bindProfile(profile);
        }
    }

    private void findViews() {
        nameView = (TextView) getView().findViewById(ResourceIds.user_name);
        locationView = (TextView) getView().findViewById(ResourceIds.user_location);
        descriptionView = (TextView) getView().findViewById(ResourceIds.user_description);
        shadowView = getView().findViewById(ResourceIds.photo_shadow);
        avatarSection = (UserPhotoSection) getView().findViewById(ResourceIds.user_avatar);
        avatarSection.setOnClickListener(createAvatarClickListener());
        avatarSection.setLoadingText(R.string.loading);
        actionsSection = (SearchUserActionsSection) getView().findViewById(ResourceIds.user_actions);
    }

    protected void bindData() {
        shadowView.setVisibility(View.VISIBLE);
        // Name and age go through nameFormat, and the trailing compound drawable is the profile
        // icon resource chosen by the resource manager.
        nameView.setText(String.format(nameFormat, profile.getLogin(), profile.getAge()));
        nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                getApp().getResourceManager().getProfileIconRes(profile), 0);
        locationView.setText(profile.getLocationString());

        final boolean isOwn = getApp().getUserManager().isCurrentUser(profile);
        final String description = profile.getDescription();
        // The description is shown only for other users with non-empty text, which excludes null.
        if (!isOwn && !TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        updateAvatar();

        actionsSection.bindProfile(profile);
        actionsSection.setCategory(Category.USER_PROFILE);

        if (getApp().getUserManager().isCurrentUser(profile)) {
            // For the own profile the action row is collapsed by setting its height to zero rather
            // than changing its visibility.
            actionsSection.getLayoutParams().height = 0;
        }
    }

    public void onServerAction(ProfileAction action) {
        // Any successful profile response rebinds the held profile, once there is one; the action's
        // data is not read here.
        if (action.isSuccess() && profile != null) {
            bindData();
        }
    }
}
