package com.galbeto.sdk.ui.widget.communication;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

/** Tells that photos can't be sent in this chat yet; a tap hides it. */
public class UpToSendPhotoBanner extends AppCompatTextView implements View.OnClickListener {

    public UpToSendPhotoBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        hide();
    }
}
