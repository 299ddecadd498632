/*
 * Image-loader target that blurs the loaded bitmap and puts it in the header's background view,
 * reading the header's package-visible app and backgroundImage fields.
 */
package com.galbeto.sdk.ui.leftmenu;

import android.graphics.Bitmap;

import com.galbeto.sdk.image.BitmapTarget;
import com.galbeto.sdk.ui.widget.util.BlurUtils;
import com.squareup.picasso.Picasso;

class HeaderBlurCallback extends BitmapTarget {

	final LeftMenuHeaderWithBlur header;

	HeaderBlurCallback(LeftMenuHeaderWithBlur header) {
		this.header = header;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		// Without a background view the loaded bitmap is dropped.
		if (header.backgroundImage != null) {
			Bitmap blurredBitmap = BlurUtils.blur(header.app, bitmap, 5);
			header.backgroundImage.setImageBitmap(blurredBitmap);
		}
	}
}
