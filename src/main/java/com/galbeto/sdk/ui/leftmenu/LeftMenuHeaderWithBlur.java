/*
 * Side-menu header view that shows the current user's photo, name and age over a blurred copy of
 * the primary photo. init inflates the layout, finds the child views and binds the current user
 * when the network is connected. While attached, the view listens for ProfileEvent and rebinds the
 * current user on each one. app and backgroundImage are package-visible so that HeaderBlurCallback
 * and HeaderClickListener can reach them.
 */
package com.galbeto.sdk.ui.leftmenu;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.LayoutResources;
import com.galbeto.sdk.binding.ProfileBindable;
import com.galbeto.sdk.event.ProfileEvent;
import com.galbeto.sdk.ui.widget.UserPhotoSection;

import tn.network.core.models.data.profile.Profile;

public class LeftMenuHeaderWithBlur extends FrameLayout implements
		ProfileBindable {
	private UserPhotoSection photoSection;
	private TextView nameView;
	DatingApplication app;
	ImageView backgroundImage;

	public LeftMenuHeaderWithBlur(Context context) {
		super(context);
		init();
	}

	protected void init() {
		generateDefaultLayoutParams();
		inflate(getContext(), LayoutResources.left_menu_header_blur, this);
		app = (DatingApplication) getContext()
				.getApplicationContext();

		photoSection = (UserPhotoSection) findViewById(ResourceIds.side_menu_header_user_photo);
		backgroundImage = (ImageView) findViewById(ResourceIds.header_bg);
		nameView = (TextView) findViewById(ResourceIds.side_menu_header_name);

		// Without a connection the views stay unbound until a ProfileEvent arrives while the view
		// is attached.
		if (app.getNetworkManager()
				.isConnected()) {
			bindProfile(app.getUserManager().getCurrentUser());
		}
	}

	/**
	 * A field initializer runs before the constructor body calls init, so the listener already
	 * exists when the views are found.
	 */
	private View.OnClickListener clickListener = new HeaderClickListener(this);

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Clicks on the background, the name and the photo all go to the same listener.
		backgroundImage.setOnClickListener(clickListener);
		nameView.setOnClickListener(clickListener);
		photoSection.setOnClickListener(clickListener);
		// Registered on attach and unregistered on detach, so a detached header receives no
		// ProfileEvent.
		app.getEventBus()
				.registerFor(this, ProfileEvent.class);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		app.getEventBus()
				.unregister(this);
	}

	public void onEvent(ProfileEvent event) {
		bindProfile(app.getUserManager().getCurrentUser());
	}

	@Override
	public void bindProfile(Profile profile) {
		// The text is the login, a comma and a space, then the age.
		nameView.setText(profile.getLogin() + ", " + profile.getAge());
		photoSection.bindProfile(profile);

		// Load the primary photo once more to show it blurred as the header background
		if (profile.hasPhotos() && photoSection.getPhotoView()
				.getDrawable() == null) {
			// The blurred load runs only when the photo view has no drawable yet, and it also
			// needs a primary photo.
			if (profile.getPrimaryPhoto() != null) {
				String photoUrl = profile.getPrimaryPhoto()
						.getPreviewUrl();
				app.getImageLoader()
						.loadBitmap(photoUrl, new HeaderBlurCallback(this));
			}
		}

		// A profile without a primary photo clears any earlier blurred background.
		if (profile.getPrimaryPhoto() == null) {
			backgroundImage.setImageBitmap(null);
		}
		photoSection.bindProfile(profile);
	}
}
