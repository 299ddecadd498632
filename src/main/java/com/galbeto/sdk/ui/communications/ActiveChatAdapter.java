/*
 * Binds chat items to ChatMessageView rows. getMessageViewType picks a kind from the sender and
 * the message class, and its ordinal becomes the RecyclerView view type; onCreateViewHolder maps
 * it back to a kind and inflates the self or other layout by the kind's _SELF suffix. Binding
 * passes the locked and read flags from isLocked and isRead, which subclasses override, then sets
 * the mention and avatar listeners and hands the item to the removal listener. The item list is
 * shared with whoever calls setItems.
 */
package com.galbeto.sdk.ui.communications;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.R;
import com.galbeto.sdk.manager.UserManager;
import com.galbeto.sdk.model.BaseNotification;
import com.galbeto.sdk.model.ImageMailMessage;
import com.galbeto.sdk.model.StickerMailMessage;
import com.galbeto.sdk.model.VideoMailMessage;
import com.galbeto.sdk.ui.widget.communication.ChatMessageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a chat: one ChatMessageView per item, own messages on the right. A row that is bound
 * has been seen, so it is handed to the removal listener (which drops it from the unread ones).
 */
public class ActiveChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Activity activity;
    protected final DatingApplication application;
    protected final UserManager userManager;
    /**
     * Starts empty, so the count is zero until setItems is called.
     */
    private List<ChatItem> items = new ArrayList<>();
    private MessageRemovalListener messageRemovalListener;
    private View.OnClickListener mentionListener;
    private View.OnClickListener avatarListener;
    /**
     * When set, others' messages all take the ADMIN view type whatever their class.
     */
    private boolean userAdmin;

    public ActiveChatAdapter(Activity activity) {
        this.activity = activity;
        application = (DatingApplication) activity.getApplicationContext();
        userManager = application.getUserManager();
    }

    /** The list is used as it is, so later changes to it show after notifyDataSetChanged. */
    public void setItems(List<ChatItem> items) {
        this.items = items;
    }

    public ChatItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setMessageRemovalListener(MessageRemovalListener listener) {
        messageRemovalListener = listener;
    }

    public void setMentionListener(View.OnClickListener listener) {
        mentionListener = listener;
    }

    public void setAvatarListener(View.OnClickListener listener) {
        avatarListener = listener;
    }

    public void setUserAdmin(boolean userAdmin) {
        this.userAdmin = userAdmin;
    }

    public void setHasNewMessages(boolean hasNewMessages) {
    }

    public void attachFragment(Fragment fragment) {
    }

    /**
     * A null sender id is never own, and equals(null) is false, so a missing current user id never
     * matches either.
     */
    protected boolean isOwn(ChatItem item) {
        String senderId = item.getNotification().getSenderId();
        return senderId != null && senderId.equals(userManager.getCurrentUserId());
    }

    protected MessageViewType getMessageViewType(ChatItem item) {
        BaseNotification message = item.getNotification();
        boolean own = isOwn(item);
        // For others' messages, admin mode wins over the message class: an image from another user
        // gets ADMIN, not IMAGE, while an own image still gets IMAGE_SELF.
        if (!own && userAdmin) {
            return MessageViewType.ADMIN;
        } else if (message instanceof ImageMailMessage) {
            return own ? MessageViewType.IMAGE_SELF : MessageViewType.IMAGE;
        } else if (message instanceof VideoMailMessage) {
            return own ? MessageViewType.VIDEO_SELF : MessageViewType.VIDEO;
        } else if (message instanceof StickerMailMessage) {
            return own ? MessageViewType.STICKER_SELF : MessageViewType.STICKER;
        }
        return own ? MessageViewType.DEFAULT_SELF : MessageViewType.DEFAULT;
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is the view type so onCreateViewHolder can map it back through values();
        // both directions use the same enum order.
        return getMessageViewType(getItem(position)).ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createMessageView(MessageViewType.values()[viewType]);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    protected ChatMessageView createMessageView(MessageViewType messageViewType) {
        // Only the name suffix picks the layout: every *_SELF kind gets the self layout, all
        // others, ADMIN included, the other one; the kinds still form separate recycling pools.
        int layout = messageViewType.name().endsWith("_SELF")
                ? R.layout.list_item_communications_message_self : R.layout.list_item_communications_message;
        // Inflated without a parent, so the layout params set in onCreateViewHolder are the ones
        // the row ends up with.
        return (ChatMessageView) LayoutInflater.from(activity).inflate(layout, null, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatItem item = getItem(position);
        ChatMessageView view = (ChatMessageView) holder.itemView;
        // Rows are reused, so the content and both listeners are set on every bind to replace
        // those of the row's previous item.
        view.bind(item, isLocked(item), isRead(item));
        view.setOnClickListener(mentionListener);
        if (view.getAvatar() != null) {
            view.getAvatar().setOnClickListener(avatarListener);
        }
        // Every bind counts as seen, including rebinding the same row after notifyDataSetChanged,
        // so the listener can get the same item more than once.
        if (messageRemovalListener != null) {
            messageRemovalListener.onMessageRemove(item);
        }
    }

    /** Whether the item's content stays hidden until the user pays. */
    protected boolean isLocked(ChatItem item) {
        return false;
    }

    /**
     * Read only when the notification is not flagged unread; PrivateChatAdapter widens this.
     */
    protected boolean isRead(ChatItem item) {
        return !item.getNotification().isUnread();
    }
}
