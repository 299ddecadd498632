/*
 * Bottom-sheet form of the send-video menu for sending a video to one profile. It adds an upgrade
 * banner with its own button, sizes the video list from the screen height, and swaps in a
 * selection listener that shows the banner instead of the upload button to users who must upgrade.
 * Menu choices become bus events through MenuActionListener, and uploads go to the video file
 * manager together with the profile. The profile and the banner state survive recreation in the
 * saved bundle.
 */
package com.galbeto.sdk.module.uploadvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.callback.ProfileBindable;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.ui.widget.communication.RecentVideoSelectionListener;
import com.galbeto.sdk.util.ScreenUtils;

import tn.network.core.models.data.profile.Profile;

public class SendVideoSheet extends BottomSheetUploadDialog implements ProfileBindable {

	private RecentVideoSelectionListener sheetVideoSelectionListener = new SheetVideoSelectionListener(this);
	private View upgradeButton;
	View banner;
	Profile profile;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View res = super.onCreateView(inflater, container, savedInstanceState);

		banner = res.findViewById(ResourceIds.upgrade_banner);
		upgradeButton = res.findViewById(ResourceIds.button_upgrade);
		upgradeButton.setOnClickListener(new SheetSendClickListener(this));
		View videoContainer = res.findViewById(ResourceIds.video_list_container);
		ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
		// The list area is the screen height divided by 2.2 and truncated, so a 1920-pixel screen
		// gives 872 pixels.
		layoutParams.height = (int) (ScreenUtils.getScreenHeight(getContext()) / 2.2f);
		videoContainer.setLayoutParams(layoutParams);

		// This replaces the listener the base class set, so each selection goes through the
		// sheet's upgrade check.
		recentVideosList.setOnVideoSelectedListener(sheetVideoSelectionListener);
		return res;
	}

	// Unpaid users get the upgrade banner instead of the send options; closing still works.
	@Override
	protected void onMenuClick(View view) {
		if (!app.getUserManager().getCurrentUser().isPaid() && app.getPaymentSettings().isUpgradeRequired() && view.getId() != ResourceIds.send_menu_close_btn) {
			banner.setVisibility(View.VISIBLE);
		} else {
			super.onMenuClick(view);
		}
	}

	@Override
	protected void restoreState(Bundle bundle) {
		// The saved profile is only used when none is bound, so a profile set through setProfile
		// takes precedence.
		if (bundle != null && profile == null) {
			profile = bundle.getParcelable("extras_key_chatmate");
		}
		// When the banner was visible, the base restore is skipped, so the list position and
		// selected URI are not restored in that case.
		if (bundle != null && bundle.containsKey("extras_banner_visible") && bundle.getBoolean("extras_banner_visible")) {
			banner.setVisibility(View.VISIBLE);
		} else {
			super.restoreState(bundle);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("extras_key_chatmate", profile);
		// The banner visibility is read from the view, so saving needs onCreateView to have run.
		outState.putBoolean("extras_banner_visible", banner.getVisibility() == View.VISIBLE);
	}

	@Override
	protected MenuActionCallback createMenuListener() {
		return new MenuActionListener(this);
	}

	@Override
	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	@Override
	protected void sendVideo(String path) {
		app.getVideoFileManager().sendVideo(path, profile);
	}

	final void onUploadRequested() {
		// A profile must be bound, because its id is passed to the payment flow before the sheet
		// closes.
		app.getPaymentManager().startPayment(PaymentZone.SEND_VIDEOS, profile.getId());
		closeDialog();
	}
}
