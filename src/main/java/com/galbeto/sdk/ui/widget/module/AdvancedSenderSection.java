/*
 * Extends the sender section with a video button. The button is found and wired after inflation.
 * Its clicks ask the inherited provider to pick a video, and all other clicks go to the parent's
 * handler. setVideoAvailable shows or hides the button.
 */
package com.galbeto.sdk.ui.widget.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galbeto.sdk.R;
import com.galbeto.sdk.ui.widget.SenderSection;

/** The sender section with a video button, shown while sending videos is available. */
public class AdvancedSenderSection extends SenderSection {
    private View videoButton;

    public AdvancedSenderSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The parent's setup runs first, so its own views are wired before the video button is
        // added to the same listener.
        super.onFinishInflate();
        videoButton = findViewById(R.id.sender_video_button);
        videoButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click is dispatched by view id because this one listener serves the parent's buttons
        // as well.
        if (v.getId() == R.id.sender_video_button) {
            if (provider != null) {
                provider.pickVideo();
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Only callable after inflation has finished, because videoButton is set in onFinishInflate.
     */
    public void setVideoAvailable(boolean available) {
        videoButton.setVisibility(available ? VISIBLE : GONE);
    }
}
