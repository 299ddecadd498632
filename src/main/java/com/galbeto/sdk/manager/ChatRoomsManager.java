/*
 * Keeps the chat rooms from the latest room-list answer. The constructor registers this object as
 * an RPC handler, so NetworkManager calls the private onRPCAction by reflection on the main
 * thread. requestRooms only sends the request; the list changes when the answer arrives.
 */
package com.galbeto.sdk.manager;

import com.galbeto.sdk.DatingApplication;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.chatrooms.RoomInfo;
import tn.phoenix.api.actions.rpc.chatrooms.RoomsListAction;

/** Caches the chat rooms of the last room-list RPC (the server pushes one after login). */
public class ChatRoomsManager {

    private final DatingApplication application;
    private final List<RoomInfo> rooms = new ArrayList<>();

    public ChatRoomsManager(DatingApplication application) {
        this.application = application;
        application.getNetworkManager().registerRpcHandler(this);
    }

    /**
     * Returns the live list, not a copy, so callers see it cleared and refilled in place.
     */
    public List<RoomInfo> getRooms() {
        return rooms;
    }

    public void requestRooms() {
        application.getNetworkManager().send(new RoomsListAction());
    }

    private void onRPCAction(RoomsListAction action) {
        // A failed answer or one without data keeps the previous rooms.
        if (action.isSuccess() && action.getResponse().getData() != null) {
            rooms.clear();
            rooms.addAll(action.getResponse().getData());
        }
    }
}
