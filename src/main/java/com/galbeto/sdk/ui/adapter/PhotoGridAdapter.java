/*
 * Shows a list of photos in square cells, each an equal share of the screen width, and loads each
 * preview with Picasso into a cell that is new or recycled. The placeholder is the male one until
 * setFemaleMode is called. setOwnProfileMode enables fading of photos pending deletion. Both
 * setters only switch their mode on, never off.
 */
package com.galbeto.sdk.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galbeto.sdk.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.Photo;

/**
 * Square cells of a profile's photos, in the profile's order. The placeholder follows the
 * profile's gender; on the own profile a photo pending deletion is shown faded.
 */
public class PhotoGridAdapter extends BaseAdapter {

    private final Activity activity;
    private final int columnCount;
    private List<Photo> photos = new ArrayList<>();
    private boolean ownProfileMode;
    private int placeholderResId = R.drawable.userphotosection_emptyresid_large_male;

    public PhotoGridAdapter(Activity activity, int columnCount) {
        this.activity = activity;
        this.columnCount = columnCount;
    }

    public void setOwnProfileMode() {
        ownProfileMode = true;
    }

    public void setFemaleMode() {
        placeholderResId = R.drawable.userphotosection_emptyresid_large_female;
    }

    public void setPhotos(List<Photo> photos) {
        // The caller's list is kept as is and the grid is redrawn. A null list would make getCount
        // throw.
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Photo getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only an ImageView is reused; any other recycled view is replaced by a new
        // SquareImageView.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new SquareImageView(activity);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Photo photo = getItem(position);
        // A photo fades to 0.4 only when own-profile mode is on and it is pending deletion. Every
        // other cell is set back to 1, because a recycled cell may still be faded.
        view.setAlpha(ownProfileMode && photo.isPendingDelete() ? 0.4f : 1f);
        // Example: a 1080-pixel-wide screen with 3 columns gives 360, so each preview is resized
        // and cropped to 360 by 360. columnCount must be positive, since zero throws
        // ArithmeticException here.
        int size = activity.getResources().getDisplayMetrics().widthPixels / columnCount;
        Picasso.with(activity).load(photo.getPreviewUrl()).placeholder(placeholderResId)
                .resize(size, size).centerCrop().into(view);
        return view;
    }

    /** An image as high as it is wide. */
    static class SquareImageView extends ImageView {

        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as both specs makes the measured height equal the width,
            // whatever height the grid offers.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
