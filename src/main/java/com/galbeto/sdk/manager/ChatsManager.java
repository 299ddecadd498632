package com.galbeto.sdk.manager;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.AdapterRefreshEvent;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.ui.communications.ActivePrivateChatFragment;
import com.galbeto.sdk.ui.communications.ChatItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tn.network.core.models.data.Mail;
import tn.network.core.models.data.PrivateChat;
import tn.network.core.models.data.ReadMessages;
import tn.phoenix.api.actions.ChatHistoryAction;
import tn.phoenix.api.actions.LoginAction;
import tn.phoenix.api.actions.PrivateChatsAction;
import tn.phoenix.api.actions.SendMailAction;

/**
 * The user's private chats as the server lists them (chat mate, newest mail, unread count). The
 * list is asked for after login and again whenever a mail is sent, received or read; each new list
 * is announced with AdapterRefreshEvent. Also remembers when each chat mate last read the user's mails,
 * and which private chat is shown, so that a mail sent shows there at once.
 */
public class ChatsManager {

    protected final DatingApplication application;
    private List<PrivateChat> chats = new ArrayList<>();
    private final Map<String, Long> readTimes = new HashMap<>();
    private String openChatUserId;
    private WeakReference<ActivePrivateChatFragment> openChat = new WeakReference<>(null);

    public ChatsManager(DatingApplication application) {
        this.application = application;
        application.getNetworkManager().registerServerActions(this);
        application.getNetworkManager().registerRpcHandler(this);
    }

    public void requestChats() {
        application.getNetworkManager().send(new PrivateChatsAction());
    }

    public List<PrivateChat> getChats() {
        return chats;
    }

    /** The number of chats with unread mails. */
    public int getUnreadCount() {
        int count = 0;
        for (PrivateChat chat : chats) {
            if (chat.getUnreadCount() > 0) {
                count++;
            }
        }
        return count;
    }

    /** Whether the chat mate read the user's mails after the given time. */
    public boolean isReadBy(String userId, long time) {
        Long readTime = readTimes.get(userId);
        return readTime != null && readTime >= time;
    }

    /** The private chat shown now, with its chat mate. */
    public void setOpenChat(String userId, ActivePrivateChatFragment chat) {
        openChatUserId = userId;
        openChat = new WeakReference<>(chat);
    }

    /** Adds the mail to the shown chat with its chat mate, if that chat is shown. */
    public void showInOpenChat(Mail mail) {
        ActivePrivateChatFragment chat = openChat.get();
        String me = application.getUserManager().getCurrentUserId();
        String mate = me != null && me.equals(mail.getSenderId()) ? mail.getRecipientId() : mail.getSenderId();
        if (chat != null && chat.getView() != null && mate.equals(openChatUserId)) {
            chat.addMessages(ChatItem.fromMailMessages(Collections.singletonList(MailMessage.fromMail(mail, me))));
        }
    }

    private void onServerAction(LoginAction action) {
        if (action.isSuccess()) {
            requestChats();
        }
    }

    private void onServerAction(PrivateChatsAction action) {
        if (action.isSuccess()) {
            chats = action.getResponse().getData();
            application.getEventBus().post(new AdapterRefreshEvent());
        }
    }

    private void onServerAction(SendMailAction action) {
        requestChats();
    }

    private void onServerAction(ChatHistoryAction action) {
        requestChats();
    }

    private void onRPCAction(Mail mail) {
        if (application.getUserManager().isBlockIncoming()) {
            return;
        }
        requestChats();
    }

    private void onRPCAction(ReadMessages readMessages) {
        readTimes.put(readMessages.getFromUserId(), System.currentTimeMillis());
    }
}
