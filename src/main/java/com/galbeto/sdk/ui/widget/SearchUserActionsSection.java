/*
 * Inflates the chat and block buttons. Chat tracks a MESSAGE click and opens a chat with the bound
 * profile through the fragment mediator. Block tracks a USER click, toggles the block state
 * through the user manager and relabels the button from the profile's isBlockedUser. bindProfile
 * must come before any click, since both handlers and the relabel use the profile. setCategory
 * changes the category for later clicks, and setMode decides whether block is shown.
 */
package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.R;
import com.galbeto.sdk.model.GATracking;

import tn.network.core.models.data.profile.Profile;

/**
 * What can be done with a user: open the chat, and block or unblock (not offered in a search
 * list). Each click is tracked under the section's category.
 */
public class SearchUserActionsSection extends LinearLayout {

    private final DatingApplication app;
    private final Button blockButton;
    /**
     * Null until bindProfile; both buttons and updateBlockButton depend on it being set.
     */
    private Profile profile;
    /**
     * Category for every tracked click until setCategory replaces it.
     */
    private GATracking.Category category = GATracking.Category.USER_PROFILE;

    public SearchUserActionsSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        app = (DatingApplication) context.getApplicationContext();
        inflate(context, R.layout.user_profile_actions, this);
        findViewById(R.id.user_action_chat).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                app.getTracker().trackEvent(category, GATracking.Action.CLICK, GATracking.Label.MESSAGE);
                app.getFragmentMediator().openChat(profile, null);
            }
        });
        blockButton = (Button) findViewById(R.id.user_action_block);
        blockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                app.getTracker().trackEvent(category, GATracking.Action.CLICK, GATracking.Label.USER);
                app.getUserManager().toggleBlockUser(profile);
                // The label is read back from the profile, so it reflects the toggle only as far
                // as toggleBlockUser changes this same profile object.
                updateBlockButton();
            }
        });
    }

    public void bindProfile(Profile profile) {
        this.profile = profile;
        updateBlockButton();
    }

    public void setCategory(GATracking.Category category) {
        this.category = category;
    }

    public void setMode(UserActionsMode mode) {
        // SearchList is the enum's sole constant, so null is the only mode that shows the block
        // button.
        blockButton.setVisibility(mode == UserActionsMode.SearchList ? GONE : VISIBLE);
    }

    private void updateBlockButton() {
        blockButton.setText(profile.isBlockedUser() ? R.string.unblock : R.string.block);
    }
}
