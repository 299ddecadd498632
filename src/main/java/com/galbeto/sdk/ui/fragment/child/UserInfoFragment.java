/*
 * Shows a profile's details as "label: value" text lines in a LinearLayout. The profile comes from
 * setProfile, which binds at once if the view exists, or from the saved state when the view is
 * made again. Each binding clears the lines and calls addDetails, which subclasses extend.
 */
package com.galbeto.sdk.ui.fragment.child;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.sdk.R;
import com.galbeto.sdk.callback.ProfileBindable;

import tn.network.core.models.data.profile.Profile;

/** The info tab of a profile: its details, one line each. */
public class UserInfoFragment extends Fragment implements ProfileBindable {

    protected Profile profile;
    private LinearLayout details;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        details = (LinearLayout) view.findViewById(R.id.user_info_details);
        // A profile already given through setProfile takes priority over the saved one.
        if (profile == null && savedInstanceState != null) {
            profile = savedInstanceState.getParcelable("profile_key");
        }
        if (profile != null) {
            bindDetails();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("profile_key", profile);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setProfile(Profile profile) {
        this.profile = profile;
        if (getView() != null) {
            bindDetails();
        }
    }

    private void bindDetails() {
        // Cleared first so that a new profile replaces the lines instead of adding to them.
        details.removeAllViews();
        addDetails();
    }

    protected void addDetails() {
        // Missing values are passed as null and addDetail skips them. An age of 0 or less counts
        // as missing.
        addDetail(R.string.profile_info_gender, profile.getGender() == null ? null : profile.getGender().getName());
        addDetail(R.string.profile_info_age, profile.getAge() > 0 ? String.valueOf(profile.getAge()) : null);
        addDetail(R.string.profile_info_location, profile.getLocationString());
        // With no status the line is left out rather than shown as offline.
        if (profile.getStatus() != null) {
            addDetail(R.string.profile_info_status, getString(profile.getStatus().isOnline()
                    ? R.string.online_now : R.string.profile_info_offline));
        }
    }

    /** Adds the line "label: value" unless the value is empty. */
    protected void addDetail(@StringRes int label, String value) {
        if (!TextUtils.isEmpty(value)) {
            TextView line = new TextView(getContext());
            line.setText(getString(label) + ": " + value);
            // 8dp of bottom spacing converted to pixels with the screen density; for example, a
            // density of 2.0 gives 8 × 2.0 = 16 pixels.
            line.setPadding(0, 0, 0, (int) (8 * getResources().getDisplayMetrics().density));
            details.addView(line);
        }
    }
}
