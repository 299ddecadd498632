package com.galbeto.sdk.transformation;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/** Picasso transformation for a photo still locked behind payment: coarse blocks, so only its colours show. */
public class LockedPhotoTransformation implements Transformation {

    /** Blocks along the longer side. */
    private static final int BLOCKS = 8;

    @Override
    public Bitmap transform(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int block = Math.max(1, Math.max(w, h) / BLOCKS);
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, w / block), Math.max(1, h / block), true);
        Bitmap locked = Bitmap.createScaledBitmap(small, w, h, false);
        if (small != source && small != locked) {
            small.recycle();
        }
        if (locked != source) {
            source.recycle();
        }
        return locked;
    }

    @Override
    public String key() {
        return "locked(" + BLOCKS + ")";
    }
}
