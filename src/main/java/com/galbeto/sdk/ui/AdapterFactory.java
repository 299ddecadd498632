/*
 * Builds the chat adapters from the application. The rooms adapter gets the application and the
 * given room list; the private chat adapter gets whichever activity is current when it is called.
 */
package com.galbeto.sdk.ui;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.ui.communications.ChatRoomsAdapter;
import com.galbeto.sdk.ui.communications.PrivateChatAdapter;

import java.util.List;

import tn.network.core.models.data.chatrooms.RoomInfo;

public class AdapterFactory {

    protected final DatingApplication application;

    public AdapterFactory(DatingApplication application) {
        this.application = application;
    }

    public ChatRoomsAdapter createChatRoomsAdapter(List<RoomInfo> rooms) {
        return new ChatRoomsAdapter(application, rooms);
    }

    public PrivateChatAdapter createPrivateChatAdapter() {
        return new PrivateChatAdapter(application.getCurrentActivity());
    }
}
