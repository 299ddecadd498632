package com.galbeto.sdk.ui.badge;

import android.view.View;
import android.widget.TextView;

/** A badge with a count of unread messages; hidden at zero, a tap goes to the listener. */
public class UnreadCounter {
    private final TextView view;

    public UnreadCounter(TextView view, View.OnClickListener listener) {
        this.view = view;
        view.setOnClickListener(listener);
        setCount(0);
    }

    public void setCount(int count) {
        view.setText(String.valueOf(count));
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
