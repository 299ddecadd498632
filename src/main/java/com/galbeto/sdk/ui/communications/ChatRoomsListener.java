package com.galbeto.sdk.ui.communications;

import tn.network.core.models.data.chatrooms.RoomInfo;

/**
 * Implemented by the parent of ChatRoomsFragment unless one is passed in.
 */
public interface ChatRoomsListener {
    void onRoomsLoaded();

    void onRoomSelected(RoomInfo roomInfo);
}
