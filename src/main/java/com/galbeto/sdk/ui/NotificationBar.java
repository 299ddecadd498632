package com.galbeto.sdk.ui;

import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/** A line at the top of the screen showing the newest of the notices shown by tag. */
public class NotificationBar {

    private final TextView view;
    private final Map<String, String> notices = new LinkedHashMap<>();

    public NotificationBar(TextView view) {
        this.view = view;
        update();
    }

    public void show(String tag, String text) {
        notices.remove(tag);
        notices.put(tag, text);
        update();
    }

    public void hide(String tag) {
        notices.remove(tag);
        update();
    }

    private void update() {
        String last = null;
        for (String text : notices.values()) {
            last = text;
        }
        view.setText(last);
        view.setVisibility(last == null ? View.GONE : View.VISIBLE);
    }
}
