/*
 * A vertical, centred spinner with the loading string below it. setLoading switches the whole view
 * between visible and gone, and the view starts gone.
 */
package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbeto.sdk.R;

/** A spinner with a "Loading…" line, shown only while loading. */
public class LoadingView extends LinearLayout {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(R.string.loading);
        addView(text);
        // Hidden from the start, so a view placed in a layout takes no space until
        // setLoading(true).
        setLoading(false);
    }

    public void setLoading(boolean loading) {
        setVisibility(loading ? VISIBLE : GONE);
    }
}
