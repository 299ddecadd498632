/*
 * Fetches the current activity from the application on each call and toggles its navigation_tabs
 * view. Nothing happens when no activity is current or the activity has no such view.
 */
package com.galbeto.sdk.ui;

import android.app.Activity;
import android.view.View;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.R;

/** The shown activity and its navigation tabs. */
public class UiController {

    private final DatingApplication application;

    public UiController(DatingApplication application) {
        this.application = application;
    }

    public Activity getActivity() {
        return application.getCurrentActivity();
    }

    public void hideNavigation() {
        setNavigationVisible(false);
    }

    private void setNavigationVisible(boolean visible) {
        Activity activity = getActivity();
        View tabs = activity == null ? null : activity.findViewById(R.id.navigation_tabs);
        if (tabs != null) {
            // GONE rather than INVISIBLE, so hidden tabs take no layout space.
            tabs.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
