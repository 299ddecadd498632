package com.galbeto.sdk.ui.communications;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galbeto.sdk.BoolResources;
import com.galbeto.sdk.LayoutResources;
import com.galbeto.sdk.R;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.event.PaymentChangedEvent;
import com.galbeto.sdk.manager.UserManager;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.provider.ChatListProvider;
import com.galbeto.sdk.ui.badge.UnreadCounter;
import com.galbeto.sdk.ui.decoration.SpaceItemDecoration;
import com.galbeto.sdk.ui.fragment.BaseFragment;
import com.galbeto.sdk.ui.widget.SenderSection;
import com.galbeto.sdk.ui.widget.communication.ChatMessageUserAvatar;
import com.galbeto.sdk.ui.widget.communication.ChatMessageView;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.profile.Profile;
import tn.network.core.models.messages.SocketConnectedMessage;

/**
 * Base for chat screens. Subclasses restore state, build the adapter and sender config, and load
 * data. View fields stay null until onActivityCreated has run setupViews.
 */
public abstract class BaseActiveChatFragment extends BaseFragment {

    protected ActiveChatAdapter chatAdapter;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected UnreadCounter unreadBadge;
    protected SenderSection senderSection;

    protected List<ChatItem> messages;
    protected List<ChatItem> pendingMessages = new ArrayList<>();
    protected boolean needsRefresh = false;

    protected String mentionPrefix;

    private UserManager userManager;

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutResources.fragment_communications_active_chat, container, false);
        setupSenderSection(rootView);
        return rootView;
    }

    /**
     * Called from onCreateView, so the sender section exists before setupViews hands it a
     * ChatListProvider.
     */
    protected void setupSenderSection(View rootView) {
        FrameLayout senderSectionFrame = (FrameLayout) rootView.findViewById(ResourceIds.chat_room_edit_block);

        LayoutInflater cloneInflater = getLayoutInflater(getArguments());
        Context context = getContext();
        // A resource flag picks the advanced container (with video sending) or the simple one.
        // Either layout's root must be a SenderSection, or the cast throws.
        if (context.getResources().getBoolean(BoolResources.video_send_feature_is_enabled)) {
            senderSection = (SenderSection) cloneInflater.inflate(LayoutResources.sender_section_advanced_container, null, false);
        } else {
            senderSection = (SenderSection) cloneInflater.inflate(LayoutResources.sender_section_simple_container, null, false);
        }
        senderSectionFrame.addView(senderSection);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messages = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // userManager is assigned before loading because resolveProfile reads it. State is
        // restored before loadInitialData, and setupViews runs last because it needs getView().
        userManager = getApp().getUserManager();
        restoreState(savedInstanceState);
        loadInitialData();
        setupViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The connecting banner shows when starting offline. It is hidden again by onApiMessage on
        // SocketConnectedMessage, which only arrives while this handler is registered.
        if (!getApp().getNetworkManager().isConnected()) {
            showConnectingNotification();
        }
        getApp().getNetworkManager().registerApiHandler(this);
    }

    @Override
    public void onPause() {
        // The sender section is stopped before the superclass pause runs.
        senderSection.stop();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideConnectingNotification();
        getApp().getNetworkManager().unregisterApiHandler(this);
    }

    protected void showConnectingNotification() {
        getNotificationBar()
                .show("Connection", getString(R.string.notification_connecting));
    }

    protected void hideConnectingNotification() {
        // Hides while attached to the activity. The hide itself runs on the UI thread, so this may
        // be called from any thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getNotificationBar().hide("Connection");
                }
            });
        }
    }

    protected void setupViews() {
        setupRecyclerView();
        senderSection.setChatListProvider(createSenderConfig());
        TextView unreadCountTextView = (TextView) getView().findViewById(ResourceIds.unread_messages_count);
        unreadBadge = new UnreadCounter(unreadCountTextView, reloadListener);
    }

    /**
     * With 10 items and item 9 visible this returns true. With no items both sides are -1, which
     * also counts as bottom.
     */
    protected boolean isScrolledToBottom() {
        return layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1;
    }

    protected void updateUnreadBadge() {
        // The badge shows the size of messages, so every removal lowers it.
        unreadBadge.setCount(messages.size());
    }

    protected void trackChatAction(GATracking.Label label) {
        getApp().getTracker().trackEvent(GATracking.Category.CHAT, GATracking.Action.CLICK, label);
    }

    public void onApiMessage(SocketConnectedMessage action) {
        hideConnectingNotification();
    }

    protected void setupRecyclerView() {
        recyclerView = (RecyclerView) getView().findViewById(ResourceIds.conversation_list);
        chatAdapter = createAdapter();
        recyclerView.setAdapter(chatAdapter);
        layoutManager = new LinearLayoutManager(getApp());
        // Stacking from the end keeps a short conversation pinned to the bottom, next to the
        // input.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        int height = getResources().getDimensionPixelOffset(R.dimen.ActiveChat_HorizontalDivider_Height);
        recyclerView.addItemDecoration(new SpaceItemDecoration(height));

        // Removals made by the adapter come back through removeMessage, keeping messages and the
        // badge in step.
        chatAdapter.setMessageRemovalListener(messageRemovalListener);
    }

    private MessageRemovalListener messageRemovalListener = new MessageRemovalListener() {
        @Override
        public void onMessageRemove(ChatItem chatItem) {
            removeMessage(chatItem);
        }
    };

    private void removeMessage(ChatItem chatItem) {
        // Matching uses ChatItem.equals, which compares only the notification. An item that is not
        // in the list is ignored and the badge is left alone.
        if (messages.contains(chatItem)) {
            messages.remove(chatItem);
            updateUnreadBadge();
        }
    }

    @Override
    public void onEvent(PaymentChangedEvent event) {
        // Only a change to the paid state acts here. Losing payment does not disable the sender.
        if (getApp().getPaymentManager().isPaid()) {
            senderSection.enable();
            getFragmentMediator().refresh();
        }
    }

    protected void resolveProfiles(List<ChatItem> chatItems) {
        for (ChatItem chatItem : chatItems) {
            resolveProfile(chatItem);
        }
    }

    protected void resolveProfile(ChatItem chatItem) {
        // Skipped when the item already has an initialised profile. If the lookup finds no
        // initialised profile, the item is left unchanged, so a later call can try again.
        if (chatItem.getProfile() == null || !chatItem.getProfile().isInited()) {
            Profile profile = userManager.findProfile(chatItem.getNotification().getSenderId());
            if (profile != null && profile.isInited()) {
                // The sender id is rewritten to the id of the found profile.
                chatItem.getNotification().setSenderId(profile.getId());
                chatItem.setProfile(profile);
            }
        }
    }


    protected View.OnClickListener avatarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChatMessageUserAvatar avatarWidget = (ChatMessageUserAvatar) v;
            Profile profile = avatarWidget.getProfile();
            if (profile != null) {
                getFragmentMediator().showProfile(profile);
            }
        }
    };

    protected View.OnClickListener mentionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChatMessageView messageView = (ChatMessageView) v;
            ChatItem chatItem = messageView.getChatItem();
            if (chatItem != null) {
                trackChatAction(GATracking.Label.MESSAGE);
                Profile profile = chatItem.getProfile();
                if (profile != null) {
                    // A login "x1" inserts "@x1 ", and the trailing space lets typing continue
                    // straight after the mention.
                    String mention = String.format("@%s ", profile.getLogin());
                    senderSection.insertText(mention);
                }
            }
        }
    };


    /**
     * Receives null on first creation, when there is no saved state.
     */
    protected abstract void restoreState(Bundle savedInstanceState);

    protected abstract ActiveChatAdapter createAdapter();

    protected abstract ChatListProvider createSenderConfig();

    protected abstract void loadInitialData();

    protected abstract void loadMore();

    /**
     * Tapping the unread badge loads more messages.
     */
    private View.OnClickListener reloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadMore();
        }
    };

}
