/*
 * Extends the chat adapter with a private chat's state, which the fragment sets through setters
 * before a rebind: readRestricted drives locking, the callback widens read, and blocked or
 * reported dims every row. onBindViewHolder runs the base binding first, then overrides the row's
 * alpha and, for locked rows, its click listener.
 */
package com.galbeto.sdk.ui.communications;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.ui.widget.communication.CommunicationCallback;
import com.galbeto.sdk.ui.widget.communication.CommunicationListener;

/**
 * The rows of a private chat. While reading is restricted, the chat mate's mails that carry a
 * payment banner are locked; a tap on one goes to the communication listener. Rows are dimmed
 * while the chat mate is blocked or reported.
 */
public class PrivateChatAdapter extends ActiveChatAdapter {
    private CommunicationListener communicationListener;
    private CommunicationCallback communicationCallback;
    private boolean blocked;
    private boolean reported;
    private boolean readRestricted;

    public PrivateChatAdapter(Activity activity) {
        super(activity);
    }

    public void setCommunicationListener(CommunicationListener communicationListener) {
        this.communicationListener = communicationListener;
    }

    public void setCommunicationCallback(CommunicationCallback communicationCallback) {
        this.communicationCallback = communicationCallback;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public void setReadRestricted(boolean readRestricted) {
        this.readRestricted = readRestricted;
    }

    @Override
    protected boolean isLocked(ChatItem item) {
        // Locking needs all four: the restriction on, a message from the chat mate, a MailMessage,
        // and behaviour banners present; an own mail stays open even when it carries banners.
        return readRestricted && !isOwn(item) && item.getNotification() instanceof MailMessage
                && ((MailMessage) item.getNotification()).getBehaviourBanners() != null;
    }

    @Override
    protected boolean isRead(ChatItem item) {
        // An own mail shows as read once the chat mate has read the chat after it was sent, even
        // while it is still flagged unread.
        return super.isRead(item) || (communicationCallback != null && communicationCallback.isReadByChatMate(item));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final ChatItem item = getItem(position);
        // Set on every bind because rows are reused; without this, a dimmed row would stay dimmed
        // after unblocking.
        holder.itemView.setAlpha(blocked || reported ? 0.5f : 1f);
        if (isLocked(item) && communicationListener != null) {
            // Replaces the mention listener the base binding set; unlocked rows keep that one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    communicationListener.onLockedMessageClick(item);
                }
            });
        }
    }
}
