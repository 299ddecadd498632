package com.galbeto.sdk.image;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Target;

/** A Picasso target that needs only onBitmapLoaded. */
public abstract class BitmapTarget implements Target {

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
