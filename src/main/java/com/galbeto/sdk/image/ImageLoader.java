/*
 * Wraps each caller's target in a relay that Picasso loads into, and keeps the relay in a
 * synchronized set until its load succeeds or fails, so it cannot be collected first. On either
 * outcome the relay removes itself and then forwards the result. onPrepareLoad falls to
 * BitmapTarget's empty default and is not forwarded.
 */
package com.galbeto.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Loads images with Picasso, keeping each bitmap target referenced until it is called (Picasso holds targets weakly). */
public class ImageLoader {

    private final Context context;
    /**
     * Synchronized so that loads started on any thread and the callbacks that remove entries can
     * touch the set together.
     */
    private final Set<BitmapTarget> pending = Collections.synchronizedSet(new HashSet<BitmapTarget>());

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void loadBitmap(String url, final BitmapTarget target) {
        // A new relay for each call. The set compares relays by identity, so two loads into the
        // same caller target stay separate entries.
        BitmapTarget held = new BitmapTarget() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                pending.remove(this);
                target.onBitmapLoaded(bitmap, from);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                pending.remove(this);
                target.onBitmapFailed(errorDrawable);
            }
        };
        // Added before into(), because Picasso can deliver a memory-cached bitmap synchronously
        // inside that call. Adding afterwards would leave the entry in the set for good.
        pending.add(held);
        Picasso.with(context).load(url).into(held);
    }
}
