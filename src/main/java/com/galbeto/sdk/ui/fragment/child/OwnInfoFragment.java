package com.galbeto.sdk.ui.fragment.child;

import com.galbeto.sdk.R;

/** The own profile's info tab: the details, and the description, which the basics tab leaves out there. */
public class OwnInfoFragment extends UserInfoFragment {

    @Override
    protected void addDetails() {
        super.addDetails();
        addDetail(R.string.profile_info_about, profile.getDescription());
    }
}
