package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import tn.network.core.models.data.Media;

/** An image switcher as high as its width times the height ratio (1, a square, by default), remembering the media (by its image) it shows. */
public class SquareProgressImageSwitcher extends ProgressImageSwitcher {

    private float heightRatio = 1f;
    private Media media;

    public SquareProgressImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
        requestLayout();
    }

    public boolean isShowingMedia(Media media) {
        return this.media != null && media != null && TextUtils.equals(this.media.getAvatarUrl(), media.getAvatarUrl());
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * heightRatio);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
