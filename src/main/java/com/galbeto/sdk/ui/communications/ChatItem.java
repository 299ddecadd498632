package com.galbeto.sdk.ui.communications;

import com.galbeto.sdk.model.BaseNotification;
import com.galbeto.sdk.model.ChatMessage;
import com.galbeto.sdk.model.MailMessage;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.profile.Profile;
import tn.network.core.models.rpc.ChatRoomMessage;

/**
 * Wraps a mail or chat notification for a chat list. The profile starts null and is filled in
 * later by resolveProfile.
 */
public class ChatItem {
    private ChatItemType type;
    private BaseNotification notification;
    private Profile profile;

    private ChatItem(ChatItemType type, BaseNotification notification) {
        this.type = type;
        this.notification = notification;
    }

    /**
     * Returns a new list; an empty input gives an empty list.
     */
    public static List<ChatItem> fromMailMessages(List<MailMessage> messages) {
        List<ChatItem> chatItems = new ArrayList<>();
        for (MailMessage message : messages) {
            chatItems.add(new ChatItem(ChatItemType.MAIL, message));
        }
        return chatItems;
    }

    public static ChatItem fromMailMessage(MailMessage message) {
        return new ChatItem(ChatItemType.MAIL, message);
    }

    public static List<ChatItem> fromChatRoomMessages(List<ChatRoomMessage> messages) {
        List<ChatItem> chatItems = new ArrayList<>();
        for (ChatRoomMessage roomMessage : messages) {
            chatItems.add(fromChatRoomMessage(roomMessage));
        }
        return chatItems;
    }

    /**
     * A room message is copied into a ChatMessage carrying only its time, body and sender id.
     */
    public static ChatItem fromChatRoomMessage(ChatRoomMessage roomMessage) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setTime(roomMessage.getTime());
        chatMessage.setBody(roomMessage.getBody());
        chatMessage.setSenderId(roomMessage.getUserId());
        return new ChatItem(ChatItemType.CHAT, chatMessage);
    }

    public BaseNotification getNotification() {
        return notification;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    /**
     * Equality and hash depend only on the notification, ignoring type and profile. List contains
     * and remove match any item that wraps an equal notification.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChatItem chatItem = (ChatItem) o;

        return notification != null ? notification.equals(chatItem.notification) : chatItem.notification == null;

    }

    @Override
    public int hashCode() {
        return notification != null ? notification.hashCode() : 0;
    }
}
