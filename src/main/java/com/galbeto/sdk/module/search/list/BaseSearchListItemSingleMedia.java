/*
 * The abstract base for a search list item. It inflates getLayoutId in its constructor, lets a
 * subclass set up its media view through initMedia, and then looks up the action, badge, status,
 * basics, location and photo-count views. bindProfile fills these views from a Profile, and clicks
 * on the basics, location or photo go through the profile stored in the view's tag to the
 * subclass's onMediaClick.
 */
package com.galbeto.sdk.module.search.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.LayoutResources;
import com.galbeto.sdk.R;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.binding.ProfileBindable;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.widget.SearchUserActionsSection;
import com.galbeto.sdk.ui.widget.UserActionsMode;
import com.galbeto.sdk.ui.widget.UserProfileBadges;

import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;

public abstract class BaseSearchListItemSingleMedia extends FrameLayout implements ProfileBindable {

    protected DatingApplication app;
    protected GATracking.Category category;

    protected ImageView onlineStatusView;
    protected SearchUserActionsSection actionsSection;
    protected TextView basicsView;
    protected TextView locationView;
    protected UserProfileBadges badgesView;
    protected TextView photosCountView;
    private View basicsShadow;

    public BaseSearchListItemSingleMedia(Context context) {
        super(context);
        initViews();
    }

    public BaseSearchListItemSingleMedia(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    protected int getLayoutId() {
        return LayoutResources.widget_search_list_single_media_content;
    }

    /**
     * Called from the constructors, so overrides of getLayoutId and initMedia run before any
     * subclass field initializers; a subclass field given an initializer would overwrite what
     * initMedia stored. The listener fields below are already set here because this class's field
     * initializers run before its constructor body.
     */
    protected void initViews() {
        inflate(getContext(), getLayoutId(), this);

        app = (DatingApplication) getContext().getApplicationContext();

        // Runs before category is set, so initMedia must not rely on category.
        initMedia();

        category = GATracking.Category.SEARCH;

        // actionsSection must exist in every layout; the other views are optional and
        // null-checked.
        actionsSection = (SearchUserActionsSection) findViewById(ResourceIds.user_actions);
        actionsSection.setMode(UserActionsMode.SearchList);
        actionsSection.setCategory(category);

        badgesView = (UserProfileBadges) findViewById(ResourceIds.user_badges);
        onlineStatusView = (ImageView) findViewById(ResourceIds.status_online);

        basicsView = (TextView) findViewById(ResourceIds.user_basics);
        if (basicsView != null) basicsView.setOnClickListener(basicsClickListener);

        locationView = (TextView) findViewById(ResourceIds.user_location);
        if (locationView != null) locationView.setOnClickListener(basicsClickListener);

        photosCountView = (TextView) findViewById(ResourceIds.user_photos_count);

        basicsShadow = findViewById(ResourceIds.user_basics_shadow);
    }

    @Override
    public void bindProfile(Profile profile) {
        // Media is bound first, then the optional views; each null-checked view is simply skipped
        // when the layout lacks it.
        bindMedia(profile);

        actionsSection.bindProfile(profile);

        if (onlineStatusView != null)
            onlineStatusView.setImageResource(app.getOnlineStatusHelper().getStatusIcon(profile));

        if (locationView != null) {
            locationView.setText(profile.getGeo().getCity());
            // The profile is stored as the view's tag so the shared click listeners can read it
            // back; before any bind the tag is null.
            locationView.setTag(profile);
        }

        if (basicsView != null) {
            // For example, login "abc" and age 27 give "abc, 27".
            String basics = profile.getLogin() + ", " + profile.getAge();
            basicsView.setText(basics);
            basicsView.setTag(profile);
        }

        if (badgesView != null) badgesView.bindProfile(profile);

        if (photosCountView != null)
            photosCountView.setText(String.valueOf(profile.getPhotoCount()));

        if (basicsShadow != null) basicsShadow.setVisibility(VISIBLE);

        // The content description is the gender's name.
        setContentDescription(profile.getGender().getName());
    }

    protected int getProgressResId(Profile profile) {
        // MALE gets the male progress drawable; any other gender gets the female one.
        return profile.getGender() == Gender.MALE
                ? R.drawable.search_progress_male :
                R.drawable.search_progress_female;
    }

    /**
     * Casts the clicked view's tag to Profile; it passes null if the view was clicked before
     * bindProfile ran.
     */
    protected OnClickListener basicsClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onMediaClick((Profile) v.getTag());
        }
    };

    protected OnClickListener photoClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onMediaClick((Profile) v.getTag());
        }
    };

    protected abstract void initMedia();
    protected abstract void bindMedia(Profile profile);
    protected abstract void onMediaClick(Profile profile);
}
