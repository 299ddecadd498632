package com.galbeto.sdk.event.chat;

import tn.network.core.models.data.chatrooms.RoomInfo;

/** Posted on the event bus when a chat room of the rooms list is tapped. */
public class RoomSelectedEvent {
    private final RoomInfo room;

    public RoomSelectedEvent(RoomInfo room) {
        this.room = room;
    }

    public RoomInfo getRoom() {
        return room;
    }
}
