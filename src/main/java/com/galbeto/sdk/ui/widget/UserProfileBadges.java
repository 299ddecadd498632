/*
 * Builds a line of badge texts from the profile's paid and admin flags and shows it; with neither
 * flag set the text is empty and the view is GONE.
 */
package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galbeto.sdk.R;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.profile.Profile;

/** The badges of a user (paid member, admin); hidden when the user has none. */
public class UserProfileBadges extends TextView {

    public UserProfileBadges(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindProfile(Profile profile) {
        List<String> badges = new ArrayList<>();
        if (profile.isPaid()) {
            badges.add(getContext().getString(R.string.badge_paid));
        }
        if (profile.isUserAdmin()) {
            badges.add(getContext().getString(R.string.badge_admin));
        }
        // With both flags the text is the paid badge, " · ", then the admin badge; a single badge
        // gets no separator.
        setText(TextUtils.join(" · ", badges));
        setVisibility(badges.isEmpty() ? GONE : VISIBLE);
    }
}
