/*
 * Picasso transformation that shrinks the source by an integer factor and blurs the small copy. It
 * recycles the intermediate bitmap and the source before returning the new one. key() encodes the
 * radius and sampling, so blurs with different settings are cached separately.
 */
package com.galbeto.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.galbeto.sdk.ui.widget.util.BlurUtils;
import com.squareup.picasso.Transformation;

/** Picasso transformation: scales the image down by the sampling factor, then blurs it. */
public class BlurTransformation implements Transformation {

    private final Context context;
    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        // Keeps the application context, so holding this transformation does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
        this.radius = radius;
        // A sampling of 0 or less becomes 1, which keeps the divisions below from dividing by
        // zero.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Integer division rounds down and is clamped to 1. A 1080×1920 image with sampling 4
        // becomes 270×480, and a 3-pixel-wide one becomes 1 pixel wide instead of 0.
        int width = Math.max(1, source.getWidth() / sampling);
        int height = Math.max(1, source.getHeight() / sampling);
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap blurred = BlurUtils.blur(context, scaled, radius);
        // createScaledBitmap can return the source itself when the size does not change (sampling
        // 1), so scaled is recycled only when it is a separate bitmap.
        if (scaled != source) {
            scaled.recycle();
        }
        source.recycle();
        return blurred;
    }

    @Override
    public String key() {
        return "blur(" + radius + "," + sampling + ")";
    }
}
