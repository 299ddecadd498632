/*
 * Adapts the caller's two lists to a grid. Each cell loads its photo's URL with Picasso, fitted
 * and center-cropped, and shows the checked or the normal check mark depending on whether the
 * selected list contains that photo. The adapter holds the caller's lists themselves, so changes
 * made to them elsewhere appear on the next redraw.
 */
package com.galbeto.sdk.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galbeto.sdk.R;
import com.galbeto.sdk.model.FacebookPhoto;
import com.squareup.picasso.Picasso;

import java.util.List;

/** The grid of Facebook photos, each with its check mark on when it is among the selected ones. */
public class FacebookPhotoAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<FacebookPhoto> photos;
    private final List<FacebookPhoto> selected;

    /** Shows the given lists as they change: photos, of which selected are checked. */
    public FacebookPhotoAdapter(Activity activity, List<FacebookPhoto> photos, List<FacebookPhoto> selected) {
        this.activity = activity;
        this.photos = photos;
        this.selected = selected;
    }

    public void addPhotos(List<FacebookPhoto> added) {
        // This appends to the shared photos list and triggers no redraw itself; the new cells
        // appear once the grid refreshes.
        photos.addAll(added);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever photos are inserted before a cell.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled, so every field of the cell is set again below.
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.fb_upload_photo_grid_item, parent, false);
        FacebookPhoto photo = photos.get(position);
        view.findViewById(R.id.image).setContentDescription(photo.getId());
        // Picasso cancels an earlier load into the same ImageView, so a recycled cell does not end
        // up with a late-arriving older photo.
        Picasso.with(activity).load(photo.getUrl()).fit().centerCrop().into((ImageView) view.findViewById(R.id.image));
        ((ImageView) view.findViewById(R.id.check_mark)).setImageResource(selected.contains(photo)
                ? R.drawable.checkbox_fb_checked : R.drawable.checkbox_fb_normal);
        return view;
    }
}
