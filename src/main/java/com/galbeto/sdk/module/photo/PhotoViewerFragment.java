/*
 * Pages through one profile's photos. newInstance copies the caller's arguments and adds the
 * profile and an optional photo id. onViewCreated reads them back, builds the pager over the
 * profile's photo list, and opens at that id's index. A counter is kept in step with the page on
 * show. The photos list read there is shared by the adapter, indexOf and the counter.
 */
package com.galbeto.sdk.module.photo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.sdk.R;
import com.galbeto.sdk.ui.fragment.BaseFragment;
import com.squareup.picasso.Picasso;

import java.util.List;

import tn.network.core.models.data.Photo;
import tn.network.core.models.data.profile.Profile;

/** The photo viewer: a profile's photos, one a page, opened at the photo given by id (else the first). */
public class PhotoViewerFragment extends BaseFragment {

    public static final String KEY_PROFILE = "profile";
    public static final String KEY_PHOTO_ID = "photo_id";

    private List<Photo> photos;
    private TextView counter;

    public static PhotoViewerFragment newInstance(Bundle args, Profile profile, String photoId) {
        // Copying the Bundle leaves the caller's arguments unchanged.
        Bundle arguments = args != null ? new Bundle(args) : new Bundle();
        arguments.putParcelable(KEY_PROFILE, profile);
        // Without an id the key stays absent, getString returns null, and indexOf falls back to
        // the first photo.
        if (photoId != null) {
            arguments.putString(KEY_PHOTO_ID, photoId);
        }
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_photos_pager;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Profile profile = getArguments().getParcelable(KEY_PROFILE);
        // Read once per view; the adapter's page count and the counter both depend on this list.
        photos = profile.getPhotos();
        counter = (TextView) view.findViewById(R.id.photo_counter);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(new PhotosAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter(position);
            }
        });
        int start = indexOf(getArguments().getString(KEY_PHOTO_ID));
        // false jumps straight to the page without a scroll animation.
        pager.setCurrentItem(start, false);
        // Called directly because the pager does not dispatch onPageSelected when the start page
        // is already current, as with index 0.
        showCounter(start);
    }

    private int indexOf(String photoId) {
        for (int i = 0; i < photos.size(); i++) {
            // A linear search by id. With ids [a, b, c], "c" gives 2, while an unknown or null id
            // matches nothing and gives 0.
            if (photos.get(i).getPhotoId().equals(photoId)) {
                return i;
            }
        }
        return 0;
    }

    private void showCounter(int position) {
        // Positions are 0-based, so page 2 of 5 photos fills the counter text with 3 and 5. An
        // empty list has no pages and shows the no-photos text instead.
        counter.setText(photos.isEmpty() ? getString(R.string.profile_no_photos)
                : getString(R.string.photo_viewer_counter, position + 1, photos.size()));
    }

    private class PhotosAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, so identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            // Added to the container before the load; fit() waits for the view's measured size,
            // and centerInside scales the whole photo into it.
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Picasso.with(container.getContext()).load(photos.get(position).getUrl()).fit().centerInside().into(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page the pager has dropped outside its kept range.
            container.removeView((View) object);
        }
    }
}
