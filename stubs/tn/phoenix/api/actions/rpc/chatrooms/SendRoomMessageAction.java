// Stand-in for the networking library's chat room message send RPC action (library not available here).
package tn.phoenix.api.actions.rpc.chatrooms;

import tn.network.core.models.rpc.ChatRoomMessage;
import tn.phoenix.api.actions.ServerAction;

/** Posts body to room rid; answers the stored message. */
public class SendRoomMessageAction extends ServerAction<ChatRoomMessage> {
    private String rid;
    private String body;

    public SendRoomMessageAction() {
    }

    public SendRoomMessageAction(String rid, String body) {
        this.rid = rid;
        this.body = body;
    }

    public String getRid() {
        return rid;
    }

    public String getBody() {
        return body;
    }
}
