/*
 * Square user photo that pads itself, crops to fill, and draws the profile's photo through a
 * locked transformation while the payment manager still requires payment for the set zone. setZone
 * should come before bindProfile, because binding reads the zone to decide the locked state.
 */
package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galbeto.sdk.R;
import com.galbeto.sdk.image.ImageLoadCallback;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.transformation.LockedPhotoTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import tn.network.core.models.data.Photo;
import tn.network.core.models.data.profile.Profile;

public class FilteredUserPhotoSection extends SquareUserPhotoSection {

	private PaymentZone zone;
	protected boolean unlocked;

	public FilteredUserPhotoSection(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FilteredUserPhotoSection(Context context) {
		super(context, null);
	}

	@Override
	protected void setupView() {
		super.setupView();
		int padding = (int) getResources().getDimension(
				R.dimen.LikedMe_Photo_Padding);
		setPadding(padding, padding, padding, padding);
		getPhotoView().setScaleType(ImageView.ScaleType.CENTER_CROP);
	}



	@Override
	public void bindProfile(Profile profile) {
		this.profile = profile;
		List<Photo> userPhotos = this.profile.getPhotos();
		// Takes the first photo of the list and falls back to the primary photo when the list is
		// null or empty.
		Photo photo = userPhotos != null && !userPhotos.isEmpty() ? userPhotos
				.get(0) : profile.getPrimaryPhoto();
		// A banned photo shows the banned icon and returns early, so unlocked is not updated.
		if (isPhotoBanned(photo)) {
			showDrawable(R.drawable.ic_photo_banned);
			return;
		}
		unlocked = isUnlocked();
		// A zero photo count wins over a found photo; a non-zero count with no photo found shows
		// the default image.
		if (this.profile.getPhotoCount() == 0) {
			showNoPhoto();
		} else if (photo != null) {
			String previewUrl = photo.getPreviewUrl();
			RequestCreator request = Picasso.with(app)
					.load(previewUrl);
			// Photos of a zone that still needs payment are shown transformed
			if (!unlocked) {
				request.transform(new LockedPhotoTransformation());
			} 
			// fit() sizes the image to the view, and the result goes to loadCallback.
			request.fit().into(getPhotoView(), loadCallback);
		} else {
			showDefaultPhoto();
		}
	}

	private boolean isUnlocked() {
		
		return !app.getPaymentManager().isPaymentRequired(zone);
	}

	private ImageLoadCallback loadCallback = new FilteredPhotoLoadCallback(this);

	@Override
	protected int getPlaceholderColorRes() {
		return android.R.color.transparent;
	}

	public void setZone(PaymentZone zone) {
		this.zone = zone;
	}

}
