package com.galbeto.sdk.ui.widget.cardstack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/** One card of a CardStack: the card layout, filled by the stack's adapter for its position. */
public class CardStackCard extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int UP = 2;

    private final View content;

    CardStackCard(Context context, int cardLayout) {
        super(context);
        content = LayoutInflater.from(context).inflate(cardLayout, this, false);
        addView(content);
    }

    View getContent() {
        return content;
    }
}
