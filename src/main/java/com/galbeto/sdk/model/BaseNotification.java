package com.galbeto.sdk.model;

/**
 * Something a user received or sent: a mail, a room message, a visit, a wink... Two are equal when
 * they are of one class and have the same id, sender, recipient and time.
 */
public class BaseNotification {
    private String id;
    private String senderId;
    private String recipientId;
    private long time;
    private boolean unread;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseNotification other = (BaseNotification) o;
        return time == other.time && same(id, other.id) && same(senderId, other.senderId)
                && same(recipientId, other.recipientId);
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (senderId != null ? senderId.hashCode() : 0);
        return 31 * result + (int) (time ^ (time >>> 32));
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
