package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The header above the search results: the New/Online/All selector and the flirt banner. */
public class SearchHeader extends LinearLayout {

    public SearchHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }
}
