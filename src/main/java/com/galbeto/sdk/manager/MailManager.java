package com.galbeto.sdk.manager;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.ChatHistoryReloadEvent;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.model.StickerMailMessage;
import com.galbeto.sdk.ui.communications.ChatItemType;

import java.util.Collections;
import java.util.List;

import tn.network.core.models.data.Mail;
import tn.network.core.models.data.ReadMessages;
import tn.phoenix.api.actions.ChatHistoryAction;
import tn.phoenix.api.actions.SendMailAction;

/**
 * Sends the user's mails and keeps the database up to date with the mails the server gives (sent,
 * received, history pages, read by the chat mate); each change tells open chats to reload
 * (ChatHistoryReloadEvent). A mail sent also goes at once into the chat shown with its
 * chat mate, so that news about it (a video's verdict) finds it there. A mail the server refuses is
 * shown as an error.
 */
public class MailManager {

    protected final DatingApplication application;

    public MailManager(DatingApplication application) {
        this.application = application;
        application.getNetworkManager().registerServerActions(this);
        application.getNetworkManager().registerRpcHandler(this);
    }

    public void sendMessage(MailMessage message, ChatItemType type) {
        send(message);
    }

    public void sendSticker(StickerMailMessage message) {
        send(message);
    }

    public void sendMediaMessage(MailMessage message) {
        send(message);
    }

    private void send(MailMessage message) {
        application.getNetworkManager().send(new SendMailAction(message.toMail()));
    }

    private void onServerAction(SendMailAction action) {
        if (action.isSuccess()) {
            store(Collections.singletonList(action.getResponse().getData()));
            application.getChatsManager().showInOpenChat(action.getResponse().getData());
        } else {
            application.getNotificationManager().showError(action.getError());
        }
    }

    private void onServerAction(ChatHistoryAction action) {
        if (action.isSuccess() && action.getResponse().getData() != null) {
            store(action.getResponse().getData().getMails());
        }
    }

    private void onRPCAction(Mail mail) {
        if (application.getUserManager().isBlockIncoming()) {
            return;
        }
        store(Collections.singletonList(mail));
    }

    private void onRPCAction(ReadMessages readMessages) {
        application.getDatabaseManager().getMailStore().markReadBy(readMessages.getFromUserId());
        application.getEventBus().post(new ChatHistoryReloadEvent());
    }

    private void store(List<Mail> mails) {
        application.getDatabaseManager().getMailStore().saveMails(mails);
        application.getEventBus().post(new ChatHistoryReloadEvent());
    }
}
