/*
 * Lets the user pick photos from the Facebook manager's list and hand the selection over for
 * upload, hiding photos the server reports as already uploaded. loadPhotos, run from
 * onActivityCreated, wires the grid and button, then asks the network manager for upload statuses
 * and the Facebook manager for photos. The status reply reaches onServerAction, which fills
 * uploadStatuses and releases uploadLatch. The photo list arrives as a PhotoUploadEvent, and its
 * handling waits on that latch on a background thread before the photos are filtered and shown on
 * the main thread. Picks live in selectedPhotos and are capped by getRemainingSlots.
 */
package com.galbeto.sdk.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeto.sdk.LayoutResources;
import com.galbeto.sdk.MenuResources;
import com.galbeto.sdk.R;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.events.PhotoUploadEvent;
import com.galbeto.sdk.manager.FacebookManager;
import com.galbeto.sdk.model.FacebookPhoto;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.adapter.FacebookPhotoAdapter;
import com.galbeto.sdk.ui.dialog.DialogButton;
import com.galbeto.sdk.ui.dialog.DialogCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import tn.network.core.models.data.Photo;
import tn.network.core.models.data.PhotoUploadStatusData;
import tn.phoenix.api.actions.FacebookPhotoStatusUploadAction;

/** Photo select screen */
public class FacebookPhotoUploadFragment extends BaseFragment {
	final static String						TAG				= FacebookPhotoUploadFragment.class.getName();

	private final String					DIALOG_TAG		= "no_photo_dialog_tag";
	private final int						MAX_PHOTOS		= 10;

	/** Fb manager */
	FacebookManager							facebookManager;

	/** Grid view */
	private GridView						photosGrid;

	/** No photos block */
	View									noPhotosBlock;

	/** Photo select adapter */
	FacebookPhotoAdapter photoAdapter;

	/** List of all fb photos */
	List<FacebookPhoto>						allPhotos		= new ArrayList<FacebookPhoto>();

	/** List of selected fb photos / from ui / */
	List<FacebookPhoto>						selectedPhotos	= new ArrayList<FacebookPhoto>();

    /** Upload statuses of already uploaded fb photos */
    private List<PhotoUploadStatusData.PhotoUploadStatus> uploadStatuses = new ArrayList<>();

	/** Current select/deselect all state */
	private boolean							allSelected		= true;

	/** Screen add btn */
	private Button							addPhotosButton;

    /**
     * onServerAction releases this whatever the reply says. Because it counts from one, only the
     * first status reply matters, and later waits return at once.
     */
    final CountDownLatch uploadLatch = new CountDownLatch(1);

	/**
	 * Drops the view references so the destroyed hierarchy is not kept alive; setupViews looks
	 * them up again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		photosGrid = null;
		noPhotosBlock = null;
		addPhotosButton = null;
	}

	@Override
	protected int getLayoutResId() {
		return LayoutResources.fragment_upload_photo_from_fb;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		loadPhotos();
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.add_photos);
	}

	@Override
	protected GATracking.Pages getTrackingPage() {
		return GATracking.Pages.FACEBOOK_PHOTOS;
	}

	/** Initialize Fb manager */
	protected void initFacebookManager() {
		facebookManager = getApp().getFacebookManager();
	}

	/**
	 * The manager must be set and the views wired before the two requests go out, because their
	 * replies use facebookManager and photoAdapter.
	 */
	protected void loadPhotos() {
		initFacebookManager();
		setupViews();
		getApp().getNetworkManager().requestFacebookPhotoStatus();
		facebookManager.loadPhotos();
	}

	protected void setupViews() {
		photosGrid = (GridView) getView().findViewById(ResourceIds.photos_grid);
		photoAdapter = new FacebookPhotoAdapter(getActivity(), allPhotos, selectedPhotos);
		photosGrid.setAdapter(photoAdapter);
		photosGrid.setOnItemClickListener(itemClickListener);

		addPhotosButton = (Button) getView().findViewById(ResourceIds.fb_add_photos);
		addPhotosButton.setOnClickListener(addPhotosClickListener);

		noPhotosBlock = getView().findViewById(ResourceIds.fb_no_photos_block);
	}

    View.OnClickListener addPhotosClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Uploads go through the Facebook manager and the screen pops off the back stack at
			// once; with nothing picked, only a toast appears.
			if (!selectedPhotos.isEmpty()) {
				facebookManager.uploadPhotos(selectedPhotos);
				getActivity().getSupportFragmentManager().popBackStack();
			} else {
				Toast.makeText(getActivity(), getString(R.string.fb_choose_photos), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/** List items listener */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			FacebookPhoto photo = (FacebookPhoto) photoAdapter.getItem(position);
			togglePhotoSelection(view, photo);
		}
	};

	/** Toggle selection state for image */
	protected void togglePhotoSelection(View view, FacebookPhoto photo) {

		ImageView checkMark = (ImageView) view.findViewById(ResourceIds.check_mark);

		// if already selected deselect it
		if (selectedPhotos.contains(photo)) {
			setCheckMark(checkMark, false);
			selectedPhotos.remove(photo);
		} else {
			// A new pick is allowed only while the pick count is below the free slots. For
			// example, a user with 17 photos has 3 slots, so a fourth pick gets the toast instead
			// of a check mark.
			if (selectedPhotos.size() < getRemainingSlots()) {
				setCheckMark(checkMark, true);
				selectedPhotos.add(photo);
			} else {
				Toast.makeText(getApp(), R.string.no_more_photos_available, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Get remaining slots
	 */
	private int getRemainingSlots() {
        // Free slots are twice MAX_PHOTOS, which is 20, minus the current user's photo count, with
        // a null list counted as none. With 12 photos the result is 8; past 20 photos it is
        // negative.
        List<Photo> photos = getApp().getUserManager().getCurrentUser()
				.getPhotos();
		return (MAX_PHOTOS * 2) - (photos != null ? photos.size() : 0);
	}

	/**
	 * Set Fb photo check state.
	 * 
	 * @param check If true - draw filled box
	 */
	private void setCheckMark(ImageView checkMark, boolean check) {
		if (check) {
			checkMark.setImageResource(R.drawable.checkbox_fb_checked);
		} else {
			checkMark.setImageResource(R.drawable.checkbox_fb_normal);
		}
	}

	@Override
	protected void populateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.populateOptionsMenu(menu, inflater);
		menu.clear();
		inflater.inflate(MenuResources.menu_fb_photo_upload, menu);

		// The select-all item has a custom action view, so SelectAllClickListener routes its
		// clicks back into onOptionsItemSelected.
		MenuItem item = menu.findItem(ResourceIds.action_select_all);
		View view = MenuItemCompat.getActionView(item);
		view.setOnClickListener(new SelectAllClickListener(this, item));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == ResourceIds.action_select_all) {
			// When allSelected is true the press selects: the picks become the first photos of
			// allPhotos, up to the free slots, and the label turns to deselect. For example, 30
			// photos and 8 slots pick the first 8. With no free slots the picks stay cleared and
			// the label and flag are unchanged.
			if (allSelected) {
				selectedPhotos.clear();
				int remainingSlots = getRemainingSlots();
				if (remainingSlots > 0) {
					selectedPhotos.addAll(allPhotos.subList(0, Math.min(allPhotos.size(), remainingSlots)));
					((TextView) MenuItemCompat.getActionView(item)).setText(R.string.deselect_all);
					allSelected = false;
				} else {
					Toast.makeText(getApp(), R.string.no_more_photos_available, Toast.LENGTH_SHORT).show();
				}
			} else {
				selectedPhotos.clear();
				((TextView) MenuItemCompat.getActionView(item)).setText(R.string.select_all);
				allSelected = true;
			}
			// Redraws the grid so the check marks follow the rebuilt selection.
			photoAdapter.notifyDataSetChanged();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs on a new thread because UploadWaitRunnable may block for up to 10 seconds waiting on
	 * the status reply.
	 */
	public void onEvent(PhotoUploadEvent event) {
        new Thread(new UploadWaitRunnable(this, event)).start();
	}

	final void showNoMorePhotosDialog() {
		String message = getResources().getString(R.string.all_fb_photos_have_been_uploaded);
		DialogCallback callback = new NoPhotosDialogCallback(this);
		getDialogHelper().showDialog(DIALOG_TAG, callback, null, message, false, new DialogButton[]{DialogButton.POSITIVE});
	}

	/**
	 * Only statuses marked uploaded are kept. The latch is released even on failure or empty data,
	 * so the waiting photo list is not held until the timeout.
	 */
	public void onServerAction(FacebookPhotoStatusUploadAction action) {
		if (action.isSuccess()) {
			PhotoUploadStatusData data = action.getResponse().getData();
			if (data != null && data.getUploadStatus() != null && !data.getUploadStatus().isEmpty()) {
				for(PhotoUploadStatusData.PhotoUploadStatus uploadStatus : data.getUploadStatus()) {
					if(uploadStatus.isUploaded()) {
						uploadStatuses.add(uploadStatus);
					}
				}
			}
		}
		uploadLatch.countDown();
	}

	/**
	 * Removes in place and returns the same list. A photo is removed when its id as text equals
	 * the Facebook photo id of an uploaded status; for example, id 42 matches status id "42". The
	 * matches are collected into a set first, so the list is not changed while it is being
	 * iterated.
	 */
	final List<FacebookPhoto> removeUploadedPhotos(List<FacebookPhoto> photos) {
		if(uploadStatuses.size() != 0) {
			Set<FacebookPhoto> photosToRemove = new HashSet<>();
			for (PhotoUploadStatusData.PhotoUploadStatus uploadStatus : uploadStatuses) {
				for (FacebookPhoto photo : photos) {
					if (uploadStatus.isUploaded() && String.valueOf(photo.getId()).equals(uploadStatus.getFbPhotoId())) {
						photosToRemove.add(photo);
					}
				}
			}
			photos.removeAll(photosToRemove);
		}
		return photos;
	}
}
