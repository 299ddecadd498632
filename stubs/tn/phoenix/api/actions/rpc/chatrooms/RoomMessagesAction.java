// Stand-in for the networking library's chat room messages RPC action (library not available here).
package tn.phoenix.api.actions.rpc.chatrooms;

import java.util.List;

import tn.network.core.models.rpc.ChatRoomMessage;
import tn.phoenix.api.actions.ServerAction;

/** Enters room rid (leaving the room entered before) and answers its messages, oldest first. */
public class RoomMessagesAction extends ServerAction<List<ChatRoomMessage>> {
    private String rid;

    public RoomMessagesAction() {
    }

    public RoomMessagesAction(String rid) {
        this.rid = rid;
    }

    public String getRid() {
        return rid;
    }
}
