/*
 * Runs one room's chat over RPC. loadInitialData asks for the room's messages, and both the
 * answers and new messages come to the onRPCAction overloads, which drop anything for another room
 * id. addMessages turns them into chat items, fills in known authors, asks the server once per
 * unknown sender, appends the items to pendingMessages, the list the adapter shows, and then
 * either scrolls to the newest or counts them as unread in messages. Sending goes through a
 * ChatListProvider that posts texts, and stickers as texts, to the room.
 */
package com.galbeto.sdk.ui.communications;

import android.os.Bundle;

import com.galbeto.sdk.provider.ChatListProvider;
import com.galbeto.sdk.ui.widget.module.AdvancedSenderSection;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tn.network.core.models.rpc.ChatRoomMessage;
import tn.phoenix.api.actions.ProfileAction;
import tn.phoenix.api.actions.rpc.chatrooms.RoomMessagesAction;
import tn.phoenix.api.actions.rpc.chatrooms.SendRoomMessageAction;

/**
 * The chat of one room, opened with a CommunicationsChat of type ROOM: the room's messages (a tap
 * on one puts "@login " of its author into the input), and texts and stickers sent to the room.
 */
public class ActiveRoomChatFragment extends BaseActiveChatFragment {
    /**
     * ChatRoomsHostFragment reads the chat back from the arguments under this key to title its
     * toolbar.
     */
    static final String KEY_CHAT = "chat";

    private CommunicationsChat chat;
    /**
     * Senders whose profile has already been asked for, so each one is requested at most once
     * while this fragment lives.
     */
    private final Set<String> requestedProfiles = new HashSet<>();

    public static ActiveRoomChatFragment newInstance(CommunicationsChat chat) {
        ActiveRoomChatFragment fragment = new ActiveRoomChatFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CHAT, chat);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // The chat is read from the arguments put there by newInstance, which survive recreation,
        // so the saved state is not needed.
        chat = getArguments().getParcelable(KEY_CHAT);
    }

    @Override
    protected ActiveChatAdapter createAdapter() {
        MentionChatAdapter adapter = new MentionChatAdapter(getActivity());
        adapter.setMentionListener(mentionListener);
        adapter.setAvatarListener(avatarListener);
        // The adapter shows pendingMessages itself, so adding to that list and notifying is enough
        // to show new rows.
        adapter.setItems(pendingMessages);
        adapter.updateMentionPrefix();
        return adapter;
    }

    @Override
    protected ChatListProvider createSenderConfig() {
        // Rooms take texts and stickers only.
        senderSection.setPhotoAvailable(false);
        if (senderSection instanceof AdvancedSenderSection) {
            ((AdvancedSenderSection) senderSection).setVideoAvailable(false);
        }
        return new ChatListProvider() {
            @Override
            public void sendText(String text) {
                getApp().getNetworkManager().send(new SendRoomMessageAction(chat.getId(), text));
            }

            @Override
            public void sendSticker(String sticker) {
                // A sticker goes to the room as a plain text message whose body is the sticker
                // string.
                sendText(sticker);
            }

            @Override
            public void pickPhoto() {
            }

            @Override
            public void pickVideo() {
            }
        };
    }

    @Override
    protected void loadInitialData() {
        getApp().getNetworkManager().send(new RoomMessagesAction(chat.getId()));
    }

    /** Shows the newest message; nothing is left unread. */
    @Override
    protected void loadMore() {
        messages.clear();
        updateUnreadBadge();
        // An empty list has no last position to scroll to.
        if (chatAdapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    private void onRPCAction(RoomMessagesAction action) {
        // Answers for another room id are ignored.
        if (!chat.getId().equals(action.getRid())) {
            return;
        }
        if (action.isSuccess()) {
            // A successful load replaces the shown history instead of adding to it, so repeated
            // loads don't duplicate rows.
            pendingMessages.clear();
            addMessages(action.getResponse().getData());
        } else {
            getApp().getNotificationManager().showError(action.getError());
        }
    }

    private void onRPCAction(SendRoomMessageAction action) {
        if (action.isSuccess()) {
            // The sent message comes back in the answer and takes the same path as an incoming
            // one.
            onRPCAction(action.getResponse().getData());
        } else {
            getApp().getNotificationManager().showError(action.getError());
        }
    }

    private void onRPCAction(ChatRoomMessage message) {
        if (chat.getId().equals(message.getRid())) {
            addMessages(Collections.singletonList(message));
        }
    }

    /** A profile asked for by requestProfiles has come: its messages get their author. */
    private void onServerAction(ProfileAction action) {
        // The answer is not matched to a sender, so every pending message is resolved again; with
        // no adapter yet, nothing is redrawn.
        if (action.isSuccess() && chatAdapter != null) {
            resolveProfiles(pendingMessages);
            chatAdapter.notifyDataSetChanged();
        }
    }

    private void addMessages(List<ChatRoomMessage> roomMessages) {
        List<ChatItem> items = ChatItem.fromChatRoomMessages(roomMessages);
        resolveProfiles(items);
        requestProfiles(items);
        // Checked before the rows are added, so the choice below reflects where the user was
        // scrolled.
        boolean atBottom = isScrolledToBottom();
        pendingMessages.addAll(items);
        chatAdapter.notifyDataSetChanged();
        if (atBottom) {
            // At the bottom, loadMore scrolls to the newest and empties the unread list; otherwise
            // the new items join messages and the badge counts them.
            loadMore();
        } else {
            messages.addAll(items);
            updateUnreadBadge();
        }
    }

    private void requestProfiles(List<ChatItem> items) {
        for (ChatItem item : items) {
            String senderId = item.getNotification().getSenderId();
            // add returns false for a sender already asked for, so ten messages from one unknown
            // author cause a single request.
            if (item.getProfile() == null && requestedProfiles.add(senderId)) {
                getApp().getNetworkManager().requestUserInfo(senderId);
            }
        }
    }
}
