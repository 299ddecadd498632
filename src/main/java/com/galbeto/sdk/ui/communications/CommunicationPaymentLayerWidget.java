package com.galbeto.sdk.ui.communications;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galbeto.sdk.R;

/** The layer over a chat whose messages can be read only after payment, with its upgrade button. */
public class CommunicationPaymentLayerWidget extends LinearLayout {

    public CommunicationPaymentLayerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnUpgradeClickListener(View.OnClickListener listener) {
        findViewById(R.id.btn_upgrade).setOnClickListener(listener);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
