package com.galbeto.sdk.ui.communications;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.galbeto.sdk.ui.widget.communication.ChatMessageView;
import com.galbeto.sdk.ui.widget.communication.MentionChatMessageView;

public class MentionChatAdapter extends ActiveChatAdapter {
    protected String mentionPrefix;

    public MentionChatAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Every view built by createMessageView must be a MentionChatMessageView, or this cast
        // throws.
        MentionChatMessageView messageView = (MentionChatMessageView) holder.itemView;
        messageView.setMentionPrefix(mentionPrefix);
    }

    @Override
    protected ChatMessageView createMessageView(MessageViewType messageViewType) {
        boolean left = messageViewType == MessageViewType.DEFAULT_SELF;
        // The prefix is also set at creation, so a new view has it before its first bind.
        MentionChatMessageView messageView = (MentionChatMessageView) application.getWidgetFactory().createChatMessageView(left);
        messageView.setMentionPrefix(mentionPrefix);
        return messageView;
    }

    public void updateMentionPrefix() {
        // For login "x1" this gives "@x1 ". notifyDataSetChanged rebinds every row so visible
        // messages pick up the new prefix.
        mentionPrefix = "@" + userManager.getCurrentUser().getLogin() + " ";
        notifyDataSetChanged();
    }
}
