/*
 * Stacks a centre-cropped image, a centred progress bar and a bottom loading text in one frame.
 * loadImage shows the progress, and the text only if one was set, then lets Picasso fill the
 * image. On success or error showImage hides both indicators again. An error or a null URL puts
 * the placeholder drawable in the image instead, so setPlaceholder has to come before loadImage.
 */
package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/** An image that shows a progress indicator (and a loading text) until it is loaded. */
public class ProgressImageSwitcher extends FrameLayout {

    private final ImageView imageView;
    private final View progressView;
    private final TextView loadingText;
    /**
     * 0 until setPlaceholder is called.
     */
    private int placeholder;

    public ProgressImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(context);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingText = new TextView(context);
        addView(loadingText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        // Both indicators start hidden, so an image that is never loaded shows no progress.
        progressView.setVisibility(GONE);
        loadingText.setVisibility(GONE);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public View getProgressView() {
        return progressView;
    }

    public void setPlaceholder(int drawableRes) {
        placeholder = drawableRes;
    }

    public void setLoadingText(int stringRes) {
        loadingText.setText(stringRes);
    }

    /** Loads the image, showing the progress until it is there; without a URL the placeholder shows. */
    public void loadImage(String url) {
        if (url == null) {
            imageView.setImageResource(placeholder);
            showImage();
            return;
        }
        progressView.setVisibility(VISIBLE);
        // An empty text (length 0) keeps the label hidden, leaving only the spinner.
        loadingText.setVisibility(loadingText.length() > 0 ? VISIBLE : GONE);
        Picasso.with(getContext()).load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                showImage();
            }

            @Override
            public void onError() {
                // A failed load puts the placeholder in the image before the indicators are
                // hidden.
                imageView.setImageResource(placeholder);
                showImage();
            }
        });
    }

    /**
     * Public so callers that set the image themselves can clear the indicators; the image itself
     * is left untouched.
     */
    public void showImage() {
        progressView.setVisibility(GONE);
        loadingText.setVisibility(GONE);
    }
}
