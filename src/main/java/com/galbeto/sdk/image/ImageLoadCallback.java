package com.galbeto.sdk.image;

import com.squareup.picasso.Callback;

/** Told when Picasso has put an image into its view, or could not. */
public interface ImageLoadCallback extends Callback {
}
