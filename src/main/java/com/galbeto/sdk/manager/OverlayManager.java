/*
 * Adds a fragment over the current activity's root content view and removes it again through the
 * fragment manager that holds it.
 */
package com.galbeto.sdk.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.galbeto.sdk.DatingApplication;

/** Shows a fragment over the whole window of the current activity, above whatever screen is shown. */
public class OverlayManager {

    protected final DatingApplication application;

    public OverlayManager(DatingApplication application) {
        this.application = application;
    }

    /**
     * The current activity must be a FragmentActivity, or the cast fails; the commit still goes
     * through after the activity has saved its state.
     */
    public void show(Fragment fragment, String tag) {
        FragmentActivity activity = (FragmentActivity) application.getCurrentActivity();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, tag).commitAllowingStateLoss();
    }

    /**
     * A fragment that was never added, or was already removed, has no manager, so hiding it does
     * nothing.
     */
    public void hide(Fragment fragment) {
        if (fragment.getFragmentManager() != null) {
            fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
