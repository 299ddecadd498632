/*
 * Profile screen for the signed-in user, built on the base tabbed profile. It swaps in an own-info
 * tab and a settings menu. It adds a floating upload button whose upload prompt is shared through
 * package-private fields with the click listener, page listener and delayed runnable. When opened
 * with the show-upload-dialog argument and the user has no photos, it opens the prompt shortly
 * after resume. A successful upload while that flag is still set pops the back stack.
 */
package com.galbeto.sdk.module.profile.tabs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.galbeto.sdk.BoolResources;
import com.galbeto.sdk.MenuResources;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.LayoutResources;
import com.galbeto.sdk.event.ProfileEvent;
import com.galbeto.sdk.module.photo.PhotoUploadPrompt;
import com.galbeto.sdk.ui.fragment.child.OwnInfoFragment;

import tn.phoenix.api.actions.ProfileAction;
import tn.phoenix.api.actions.UploadPhotoAction;

public class OwnProfileFragment extends BaseProfileFragment {

    /**
     * Delay in milliseconds between resume and the automatic upload prompt.
     */
    private final int uploadDelayMs = 700;

    View fabUpload;
    PhotoUploadPrompt uploadPrompt;
    boolean showUploadDialog;

    private ViewPager.SimpleOnPageChangeListener pageListener = new PageChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the key's presence matters; its value is never read.
        showUploadDialog = getArguments() != null && getArguments().containsKey("extra_key_show_upload_dialog");
    }

    @Override
    public void onServerAction(ProfileAction action) {
        // Only successful own-profile responses replace profile with the user manager's current
        // user, and this happens before the base handling runs.
        if (action.isSuccess() && action.isOwnProfileRequest()) {
            profile = getApp().getUserManager().getCurrentUser();
            onProfileUpdated();
        }
        super.onServerAction(action);
    }

    protected void onEvent(ProfileEvent event) {
        getActivity().supportInvalidateOptionsMenu();
        updateViews();
    }

    @Override
    protected boolean reloadProfileData() {
        // Always takes the current user and reports success.
        profile = getApp().getUserManager().getCurrentUser();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        uploadPrompt = null;
        fabUpload = null;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutResources.fragment_own_profile_fd;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // pager is set by the base onViewCreated, so this must run after super.
        pager.setOnPageChangeListener(pageListener);
        uploadPrompt = new PhotoUploadPrompt();
        final boolean fbUploadEnabled =
            getApp().getResources().getBoolean(BoolResources.FBUpload_Enabled);
        uploadPrompt.setFacebookUploadEnabled(fbUploadEnabled);
        fabUpload = view.findViewById(ResourceIds.fab_upload_photo);
        fabUpload.setOnClickListener(new AddPhotoClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The runnable clears showUploadDialog once it shows the prompt, so resumes after that do
        // not post it again.
        if (showUploadDialog && profile.getPhotoCount() == 0 && !uploadPrompt.isShowing()) {
            getView().postDelayed(new UploadDialogRunnable(this), uploadDelayMs);
        }
    }

    @Override
    protected void onTabSelected(int position) {
        super.onTabSelected(position);
        // Switching tabs closes an open prompt so it does not stay open over another page.
        if (uploadPrompt != null && uploadPrompt.isShowing()) uploadPrompt.dismiss();
        // The upload button is hidden on the info tab.
        int visibility = position == infoTabIndex ? View.GONE : View.VISIBLE;
        fabUpload.setVisibility(visibility);
    }

    @Override
    protected void createOptionsMenu(Menu menu, MenuInflater inflater) {
        super.createOptionsMenu(menu, inflater);
        // Clearing drops whatever the base class inflated, leaving only the settings menu.
        menu.clear();
        inflater.inflate(MenuResources.menu_settings, menu);
    }

    @Override
    public boolean onBackPressed() {
        boolean handled;
        // Back first closes an open prompt and consumes the press.
        if (uploadPrompt != null && uploadPrompt.isShowing()) {
            uploadPrompt.dismiss();
            handled = true;
        } else {
            handled = super.onBackPressed();
        }
        return handled;
    }

    @Override
    protected Fragment createInfoFragment() {
        return new OwnInfoFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == ResourceIds.action_settings) {
            getFragmentMediator().showSettings();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void onServerAction(UploadPhotoAction action) {
        if (action.isSuccess() && showUploadDialog) {
            // Clearing the flag first stops a later successful upload from popping the back stack
            // again.
            showUploadDialog = false;
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
