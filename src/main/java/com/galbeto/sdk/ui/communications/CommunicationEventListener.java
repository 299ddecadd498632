/*
 * Routes a tap on a locked message by the message's class: images go to UpgradePhotoClickListener,
 * videos to UpgradeVideoClickListener, and everything else to PaymentLayerListener. Each listener
 * is built fresh for the fragment and called with a null view, which UpgradePhotoClickListener and
 * PaymentLayerListener never read.
 */
package com.galbeto.sdk.ui.communications;

import com.galbeto.sdk.model.ImageMailMessage;
import com.galbeto.sdk.model.VideoMailMessage;
import com.galbeto.sdk.ui.widget.communication.CommunicationListener;

/** A tap on a locked message offers the payment of its layer: photo, video, or reading. */
class CommunicationEventListener implements CommunicationListener {
    final ActivePrivateChatFragment fragment;

    CommunicationEventListener(ActivePrivateChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLockedMessageClick(ChatItem item) {
        if (item.getNotification() instanceof ImageMailMessage) {
            new UpgradePhotoClickListener(fragment).onClick(null);
        } else if (item.getNotification() instanceof VideoMailMessage) {
            new UpgradeVideoClickListener(fragment).onClick(null);
        } else {
            new PaymentLayerListener(fragment).onClick(null);
        }
    }
}
