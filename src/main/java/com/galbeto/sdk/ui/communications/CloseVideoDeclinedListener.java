/*
 * A tap calls hideVideoDeclinedPopup on the private chat fragment this listener was built with,
 * and the clicked view is not used.
 */
package com.galbeto.sdk.ui.communications;

import android.view.View;

/** Closes the popup about a declined video. */
class CloseVideoDeclinedListener implements View.OnClickListener {
    final ActivePrivateChatFragment fragment;

    CloseVideoDeclinedListener(ActivePrivateChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideVideoDeclinedPopup();
    }
}
