// Stand-in for the networking library's chat room message (library not available here).
package tn.network.core.models.rpc;

public class ChatRoomMessage {
    private String id;
    private String rid;
    private String userId;
    private String body;
    private long time;

    public ChatRoomMessage() {
    }

    public ChatRoomMessage(String id, String rid, String userId, String body, long time) {
        this.id = id;
        this.rid = rid;
        this.userId = userId;
        this.body = body;
        this.time = time;
    }

    public String getRid() {
        return rid;
    }

    public String getUserId() {
        return userId;
    }

    public String getBody() {
        return body;
    }

    public long getTime() {
        return time;
    }
}
