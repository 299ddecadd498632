package com.galbeto.sdk.module.photo;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.LayoutResources;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.event.PermissionResultEvent;
import com.galbeto.sdk.ui.widget.communication.PhotoPickCallback;
import com.galbeto.sdk.ui.widget.communication.RecentPhotosList;
import com.galbeto.sdk.util.PermissionUtils;

public abstract class PhotoSourceDialog
        extends BottomSheetDialogFragment {
    protected DatingApplication app;
    PhotoSourceHandler photoSource;
    private View galleryButton;
    private View cameraButton;
    private View facebookButton;
    private View closeButton;
    private RecentPhotosList recentPhotosList;
    private View.OnClickListener clickListener = new PhotoSourceClickListener(this);
    private PhotoPickCallback photoPickListener = new PhotoPickListener(this);
    private boolean facebookEnabled;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();
        }
        this.app = ((DatingApplication) getContext().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), LayoutResources.section_send_photo_menu, null);
        this.cameraButton = view.findViewById(ResourceIds.send_from_camera_btn);
        this.cameraButton.setOnClickListener(this.clickListener);
        this.galleryButton = view.findViewById(ResourceIds.send_from_gallery_btn);
        this.galleryButton.setOnClickListener(this.clickListener);
        this.closeButton = view.findViewById(ResourceIds.send_photo_menu_close_btn);
        this.closeButton.setOnClickListener(this.clickListener);
        this.recentPhotosList = ((RecentPhotosList) view.findViewById(ResourceIds.recent_photos_list));
        this.recentPhotosList.setPhotoPickCallback(this.photoPickListener);
        if (this.facebookEnabled) {
            this.facebookButton = view.findViewById(ResourceIds.send_from_fb_btn);
            View facebookSpace = view.findViewById(ResourceIds.space_near_fb_btn);
            this.facebookButton.setOnClickListener(this.clickListener);
            this.facebookButton.setVisibility(View.VISIBLE);
            facebookSpace.setVisibility(View.VISIBLE);
        }
        if (!PermissionUtils.hasStoragePermission(getActivity())) {
            PermissionUtils.requestStoragePermission(getActivity());
        } else {
            this.recentPhotosList.loadRecentPhotos();
        }
        this.photoSource = createPhotoSource();
        return view;
    }

    public void showAt(FragmentManager fragmentManager, View view) {
        showInManager(fragmentManager);
    }

    public void showInManager(FragmentManager fragmentManager) {
        show(fragmentManager, getTag());
    }

    public boolean isDialogShowing() {
        return (getDialog() != null) && (getDialog().isShowing());
    }

    public void closeDialog() {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.app.getEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.app.getEventBus().unregister(this);
    }

    protected abstract PhotoSourceHandler createPhotoSource();

    // Loads the recent photos once the storage permission is granted.
    private void onEvent(PermissionResultEvent event) {
        boolean isPhotoRequest = event.getRequestCode() == PermissionUtils.REQUEST_CODE;
        boolean granted = (event.getGrantResults().length > 0) && (event.getGrantResults()[0] == PackageManager.PERMISSION_GRANTED);
        if ((isPhotoRequest) && (granted)) {
            this.recentPhotosList.loadRecentPhotos();
        }
    }

    public void setFacebookEnabled(boolean facebookEnabled) {
        this.facebookEnabled = facebookEnabled;
    }
}
