package com.galbeto.sdk.manager;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.ChatRefreshEvent;

import java.util.LinkedHashSet;
import java.util.Set;

import tn.phoenix.api.actions.ChatHistoryAction;
import tn.phoenix.api.actions.LoginAction;

/**
 * The chats' link to the server: asks for chat mates and histories and hands the answers to the
 * chat screens registered here. After each login the open chats refresh (ChatRefreshEvent) and
 * the users subscribed to are asked for again.
 */
public class CommunicationsManager {

    protected final DatingApplication application;
    private final Set<String> subscribedUsers = new LinkedHashSet<>();

    public CommunicationsManager(DatingApplication application) {
        this.application = application;
        application.getNetworkManager().registerServerAction(this, LoginAction.class);
    }

    public boolean isConnected() {
        return application.getNetworkManager().isConnected();
    }

    public void register(Object handler) {
        application.getNetworkManager().registerServerActions(handler);
        application.getNetworkManager().registerRpcHandler(handler);
    }

    public void unregister(Object handler) {
        application.getNetworkManager().unregisterServerActions(handler);
        application.getNetworkManager().unregisterRpcHandler(handler);
    }

    /** Asks the server for the user; origin names the caller (for the log). */
    public void requestProfile(String userId, String origin) {
        application.getNetworkManager().requestUserInfo(userId);
    }

    /** Keeps the user's profile fresh: it is asked for again after each login. */
    public void subscribeToUser(String userId) {
        subscribedUsers.add(userId);
    }

    public void requestUserUpdates(String userId) {
        application.getNetworkManager().requestUserInfo(userId);
    }

    public void requestChatHistory(String userId, int offset) {
        application.getNetworkManager().send(new ChatHistoryAction(userId, offset));
    }

    private void onServerAction(LoginAction action) {
        if (action.isSuccess()) {
            for (String userId : subscribedUsers) {
                requestUserUpdates(userId);
            }
            application.getEventBus().post(new ChatRefreshEvent());
        }
    }
}
