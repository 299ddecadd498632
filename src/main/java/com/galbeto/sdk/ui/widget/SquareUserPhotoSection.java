/*
 * A frame holding one photo view over a placeholder-colour background, measured with height equal
 * to width. bindProfile takes one of three paths: a primary photo pending deletion shows the
 * banned drawable, and no primary photo shows the empty drawable for the gender. Otherwise Picasso
 * loads the preview, fit and centre-cropped. Each fixed drawable goes through showDrawable, which
 * first cancels any Picasso request so a late load cannot replace it.
 */
package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.R;
import com.squareup.picasso.Picasso;

import tn.network.core.models.data.Photo;
import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;

/**
 * A square tile with a profile's photo over the placeholder colour. A banned photo (one pending
 * deletion) shows the banned picture, a profile without photos the empty picture of its gender.
 */
public class SquareUserPhotoSection extends FrameLayout {

    protected final DatingApplication app;
    protected Profile profile;
    private ImageView photoView;

    public SquareUserPhotoSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        app = (DatingApplication) context.getApplicationContext();
        // setupView runs inside the constructor, so an override runs before the subclass's own
        // field initialisers.
        setupView();
    }

    protected void setupView() {
        photoView = new ImageView(getContext());
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Called from setupView, so an overriding getPlaceholderColorRes also runs during
        // construction.
        setBackgroundResource(getPlaceholderColorRes());
    }

    public ImageView getPhotoView() {
        return photoView;
    }

    public void bindProfile(Profile profile) {
        this.profile = profile;
        Photo photo = profile.getPrimaryPhoto();
        if (isPhotoBanned(photo)) {
            showDrawable(R.drawable.ic_photo_banned);
        } else if (photo == null) {
            showNoPhoto();
        } else {
            Picasso.with(app).load(photo.getPreviewUrl()).fit().centerCrop().into(photoView);
        }
    }

    protected boolean isPhotoBanned(Photo photo) {
        return photo != null && photo.isPendingDelete();
    }

    protected void showDrawable(int drawableRes) {
        Picasso.with(app).cancelRequest(photoView);
        photoView.setImageResource(drawableRes);
    }

    protected void showNoPhoto() {
        // A null profile, or any gender other than FEMALE, gets the male picture.
        showDrawable(profile != null && profile.getGender() == Gender.FEMALE
                ? R.drawable.userphotosection_emptyresid_large_female
                : R.drawable.userphotosection_emptyresid_large_male);
    }

    /** The photo could not be shown. */
    protected void showDefaultPhoto() {
        showDrawable(R.drawable.search_dummy_small);
    }

    protected int getPlaceholderColorRes() {
        return R.color.user_photo_placeholder;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width's size becomes an exact height, whatever the parent offered; a width of 200
        // gives a 200 by 200 tile.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.EXACTLY));
    }
}
