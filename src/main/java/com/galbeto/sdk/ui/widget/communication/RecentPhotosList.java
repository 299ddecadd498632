/*
 * A horizontal strip of up to 20 thumbnails of the device's newest images. loadRecentPhotos
 * queries the media store for file paths sorted by date added, newest first, and adds one square
 * ImageView per path. Each thumbnail reports its path to the PhotoPickCallback when tapped. The
 * callback can be set before or after loading, since the tap handler reads it only at the moment
 * of the tap.
 */
package com.galbeto.sdk.ui.widget.communication;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.io.File;

/** A row of the newest photos on the device; a tap on one hands its path to the callback. */
public class RecentPhotosList extends HorizontalScrollView {

    private static final int MAX_PHOTOS = 20;

    /**
     * The single child of the scroll view; all thumbnails go into it.
     */
    private final LinearLayout row;
    private PhotoPickCallback callback;

    public RecentPhotosList(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setPhotoPickCallback(PhotoPickCallback callback) {
        this.callback = callback;
    }

    /** Reads the newest images from the media store (needs the storage permission). */
    public void loadRecentPhotos() {
        // Clearing first lets the list be loaded again without duplicating thumbnails.
        row.removeAllViews();
        Cursor cursor = getContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the strip empty.
        if (cursor == null) {
            return;
        }
        try {
            // Stops at MAX_PHOTOS thumbnails or at the end of the cursor, whichever comes first.
            while (cursor.moveToNext() && row.getChildCount() < MAX_PHOTOS) {
                addPhoto(cursor.getString(0));
            }
        } finally {
            // Closed in finally so an exception while adding thumbnails still releases the cursor.
            cursor.close();
        }
    }

    private void addPhoto(final String path) {
        // An 80dp square; e.g. density 2.0 gives 160px, and the right margin of size / 10 gives
        // 16px between thumbnails.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        ImageView view = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(0, 0, size / 10, 0);
        row.addView(view, params);
        // Resizing to the view size keeps full-size camera images from being decoded at full
        // resolution.
        Picasso.with(getContext()).load(new File(path)).resize(size, size).centerCrop().into(view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPhotoPicked(path);
                }
            }
        });
    }
}
