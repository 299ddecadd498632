/*
 * bindProfile tags the view with the profile, resets loaded and cancels any earlier Picasso
 * request on the photo view. It then shows the progress drawable and loads the preview URL. The
 * callback sets loaded on success and hides the text on success or error. setProgressResource
 * replaces the visible image only while no photo has loaded, so it may be called before or after
 * binding. onMeasure derives the height from the width and the ratio.
 */
package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import tn.network.core.models.data.Photo;
import tn.network.core.models.data.profile.Profile;

/**
 * The photo of a search item: the profile's primary photo, the progress art with a loading text
 * while it loads, and the progress art alone when there is no photo. Its height is its width
 * times the ratio. The bound profile is its tag.
 */
public class SearchListPhotoSection extends FrameLayout {

    private final ImageView photoView;
    private final TextView loadingView;
    private float ratio = 1f;
    /**
     * 0 until setProgressResource is called; bindProfile shows whatever it holds while a photo
     * loads.
     */
    private int progressResId;
    /**
     * True only after a successful load for the currently bound profile; reset on each bind so a
     * recycled item shows the progress art again.
     */
    private boolean loaded;

    public SearchListPhotoSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new TextView(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLoadingText(int stringRes) {
        loadingView.setText(stringRes);
    }

    public void setProgressResource(int drawableRes) {
        progressResId = drawableRes;
        if (!loaded) {
            photoView.setImageResource(drawableRes);
        }
    }

    public void bindProfile(Profile profile) {
        setTag(profile);
        loaded = false;
        Picasso picasso = Picasso.with(getContext());
        // Cancelling first keeps a slower request for a previously bound profile from landing in
        // this reused view.
        picasso.cancelRequest(photoView);
        photoView.setImageResource(progressResId);
        Photo photo = profile.getPrimaryPhoto();
        if (photo == null) {
            loadingView.setVisibility(GONE);
            return;
        }
        loadingView.setVisibility(VISIBLE);
        // noPlaceholder leaves the progress art in place during the load instead of clearing the
        // view; fit makes Picasso size the image to the measured view.
        picasso.load(photo.getPreviewUrl()).noPlaceholder().fit().centerCrop().into(photoView, new Callback() {
            @Override
            public void onSuccess() {
                loaded = true;
                loadingView.setVisibility(GONE);
            }

            @Override
            public void onError() {
                // loaded stays false on error, so the progress art remains and a later
                // setProgressResource still replaces it.
                loadingView.setVisibility(GONE);
            }
        });
    }

    /** Height to width; takes effect with updateLayout(). */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void updateLayout() {
        // onMeasure reads the current ratio during the layout pass this requests.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width the size means nothing, so the parent's height spec is kept.
        // An exact width of 300 with ratio 1.5 gives an exact height of 450; a ratio of 0.333
        // gives 99.9, rounded to 100.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(width * ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
