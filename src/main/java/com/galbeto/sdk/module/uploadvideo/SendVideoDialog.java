/*
 * Base fragment for the send-video menu, which holds camera, gallery and close buttons, a list of
 * recent videos and an upload button. onCreateView wires these views to small listener objects
 * that call back into this fragment, and takes the menu callback from the subclass's
 * createMenuListener. onActivityCreated then fetches the application and its video file manager
 * before restoring saved state. The selected URI and list position are carried across recreation
 * through the saved bundle. While started, the fragment listens on the event bus for permission
 * results, so the list can load once access is granted.
 */
package com.galbeto.sdk.module.uploadvideo;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.R;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.LayoutResources;
import com.galbeto.sdk.event.PermissionResultEvent;
import com.galbeto.sdk.manager.VideoFileManager;
import com.galbeto.sdk.ui.widget.communication.RecentVideoSelectionListener;
import com.galbeto.sdk.ui.widget.communication.RecentVideosList;
import com.galbeto.sdk.util.PermissionUtils;

public abstract class SendVideoDialog extends AppCompatDialogFragment {

	protected View closeButton;
	protected View sendFromGalleryButton;
	protected View sendFromCameraButton;
	protected View uploadButton;
	protected RecentVideosList recentVideosList;
	protected VideoFileManager videoFileManager;
	protected Uri selectedUri;
	protected DatingApplication app;
	protected MenuActionCallback menuListener;

	/**
	 * These listeners hold this fragment and reach its protected fields directly, so they are
	 * created together with the instance.
	 */
	private View.OnClickListener menuClickListener = new DialogSendClickListener(this);
	private RecentVideoSelectionListener videoSelectionListener = new DialogVideoSelectionListener(this);

	private View.OnClickListener uploadClickListener = new DialogUploadClickListener(this);

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.UploadDialog);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The application and manager are only set here, after onCreateView, so code that reads
		// app or videoFileManager, such as the upload checks, needs the activity to be created
		// first.
		app = (DatingApplication) getContext().getApplicationContext();
		videoFileManager = app.getVideoFileManager();
		// Restoring runs after the views exist, because it may change the list selection and the
		// upload button.
		restoreState(savedInstanceState);
	}

	protected void restoreState(Bundle bundle) {
		if (bundle != null) {
			if (bundle.containsKey("selected_position") && recentVideosList != null) {
				recentVideosList.setSelectedPosition(bundle.getInt("selected_position"));
				// INVALID_POSITION means nothing is selected, and upload then stays hidden.
				uploadButton.setVisibility(recentVideosList.getSelectedPosition() != AdapterView.INVALID_POSITION ? View.VISIBLE : View.GONE);
			}
			if (bundle.containsKey("selected_uri")) {
				selectedUri = bundle.getParcelable("selected_uri");
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (recentVideosList != null) {
			// INVALID_POSITION is also saved when nothing is selected, and restoreState maps it
			// back to a hidden upload button.
			outState.putInt("selected_position", recentVideosList.getSelectedPosition());
		}
		if (selectedUri != null) {
			outState.putParcelable("selected_uri", selectedUri);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View res = View.inflate(getContext(), LayoutResources.section_send_video_menu, null);
		sendFromCameraButton = res.findViewById(ResourceIds.send_from_camera_btn);
		sendFromCameraButton.setOnClickListener(menuClickListener);
		sendFromGalleryButton = res.findViewById(ResourceIds.send_from_gallery_btn);
		sendFromGalleryButton.setOnClickListener(menuClickListener);
		closeButton = res.findViewById(ResourceIds.send_menu_close_btn);
		closeButton.setOnClickListener(menuClickListener);
		recentVideosList = (RecentVideosList) res.findViewById(ResourceIds.recent_videos_list);
		recentVideosList.setOnVideoSelectedListener(videoSelectionListener);
		uploadButton = res.findViewById(ResourceIds.button_upload);
		uploadButton.setOnClickListener(uploadClickListener);
		// Without video permissions the list stays empty here; the result of the request arrives
		// as a PermissionResultEvent, and onEvent loads the list then.
		if (!PermissionUtils.hasVideoPermissions(getActivity())) {
			PermissionUtils.requestVideoPermissions(getActivity());
		} else {
			recentVideosList.loadVideos();
		}
		// The menu callback is recreated with each view; before the first view exists, onMenuClick
		// ignores clicks.
		menuListener = createMenuListener();
		return res;
	}

	public void showDialog(FragmentManager fragmentManager) {
		// Uses the fragment's own tag, which is null until the fragment has been added once.
		show(fragmentManager, getTag());
	}

	public boolean isDialogShowing() {
		// Reports false while no dialog exists.
		return getDialog() != null && getDialog().isShowing();
	}

	public void closeDialog() {
		dismiss();
	}

	protected void onMenuClick(View view) {
		if (menuListener != null) {
			// Any other view, such as the close button, only closes the dialog, and only when a
			// menu callback exists.
			if (view.getId() == ResourceIds.send_from_camera_btn) {
				menuListener.onMenuItemSelected(SendSource.CAMERA);
			} else if (view.getId() == ResourceIds.send_from_gallery_btn) {
				menuListener.onMenuItemSelected(SendSource.GALLERY);
			}
			closeDialog();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The window gravity is set here because the dialog and its window exist by the time the
		// fragment starts.
		getDialog().getWindow().setGravity(Gravity.BOTTOM);
		// Registration is paired with unregistering in onStop, so permission results are received
		// only while the fragment is started.
		app.getEventBus().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		app.getEventBus().unregister(this);
	}

	// Loads the recent videos once the video permission request was granted.
	@SuppressWarnings("unused")
	private void onEvent(PermissionResultEvent event) {
		boolean videoPermission = event.getRequestCode() == PermissionUtils.REQUEST_CODE;
		// A result counts only if it matches the video request code and its first grant result is
		// granted; an empty grant array counts as denied.
		boolean granted = event.getGrantResults().length > 0 && event.getGrantResults()[0] == PackageManager.PERMISSION_GRANTED;
		if (videoPermission && granted) {
			recentVideosList.loadVideos();
		}
	}

	/**
	 * Called from onCreateView; the subclass decides what choosing camera or gallery does.
	 */
	protected abstract MenuActionCallback createMenuListener();

	/**
	 * Receives the selected URI as a string, and only after the duration and size checks have
	 * passed.
	 */
	protected abstract void sendVideo(String path);
}
