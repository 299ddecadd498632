// Stand-in for the networking library's chat room description (library not available here).
package tn.network.core.models.data.chatrooms;

public class RoomInfo {
    private String rid;
    private String name;
    private int usersCount;

    public RoomInfo() {
    }

    public RoomInfo(String rid, String name, int usersCount) {
        this.rid = rid;
        this.name = name;
        this.usersCount = usersCount;
    }

    public String getRid() {
        return rid;
    }

    public String getName() {
        return name;
    }

    /** Connections currently in the room. */
    public int getUsersCount() {
        return usersCount;
    }
}
