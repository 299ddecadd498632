package com.galbeto.sdk.ui.widget.banner;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner shown in the left menu. */
public abstract class SideBanner extends FrameLayout {

    public SideBanner(Context context) {
        super(context);
    }
}
