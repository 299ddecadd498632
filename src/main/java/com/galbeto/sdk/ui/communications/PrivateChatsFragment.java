/*
 * Lists the private chats held by the chats manager. onStart asks the manager for chats, and each
 * AdapterRefreshEvent that comes while the view exists copies the manager's list into the inner
 * adapter and toggles the empty view. Each row shows the chat mate's photo and login, in bold
 * while there are unread messages, a preview of the last mail and the unread count; a tap opens
 * the chat through the fragment mediator.
 */
package com.galbeto.sdk.ui.communications;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeto.sdk.R;
import com.galbeto.sdk.events.AdapterRefreshEvent;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.ui.fragment.BaseFragment;
import com.galbeto.sdk.ui.widget.ChatListUserPhotoSection;

import java.util.List;

import tn.network.core.models.data.PrivateChat;
import tn.network.core.models.data.chatrooms.MailType;

/**
 * Home's private chats page: the chat mates with the newest message and the count of unread ones.
 * A tap opens the chat. The list is asked for each time the page starts.
 */
public class PrivateChatsFragment extends BaseFragment {
    /**
     * Made with the fragment, so it outlives view recreation; its list stays null until showChats
     * runs.
     */
    private final ChatsAdapter adapter = new ChatsAdapter();
    private View emptyView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_communications_private_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.user_list_container);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty_view);
        showChats();
    }

    @Override
    public void onStart() {
        super.onStart();
        getApp().getChatsManager().requestChats();
    }

    public void onEvent(AdapterRefreshEvent event) {
        // Events can come before onViewCreated or after the view is gone, and showChats needs the
        // view's empty view.
        if (getView() != null) {
            showChats();
        }
    }

    private void showChats() {
        // The manager's list is used as returned and is not copied here.
        adapter.chats = getApp().getChatsManager().getChats();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(adapter.chats.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class ChatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<PrivateChat> chats;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_communications_private_chats, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PrivateChat chat = chats.get(position);
            View row = holder.itemView;
            ((ChatListUserPhotoSection) row.findViewById(R.id.chat_item_avatar)).bindProfile(chat.getUser());
            TextView name = (TextView) row.findViewById(R.id.chat_item_screenname);
            name.setText(chat.getUser().getLogin());
            // A bold login marks a chat with at least one unread message.
            name.setTypeface(null, chat.getUnreadCount() > 0 ? Typeface.BOLD : Typeface.NORMAL);
            // fromMail is given the current user's id; the SENT folder checks below use the result
            // to tell own mails from received ones.
            MailMessage last = MailMessage.fromMail(chat.getLastMail(), getApp().getUserManager().getCurrentUserId());
            // The first match wins: a photo or video mail shows its label, a received mail with
            // behaviour banners shows the locked label, and anything else shows its body; a sent
            // mail with banners therefore still shows its body, with the you prefix added.
            String text = last.getType() == MailType.IMB_IMAGE
                    ? getString(R.string.chat_photo)
                    : last.getType() == MailType.IMB_VIDEO
                    ? getString(R.string.chat_video)
                    : last.getFolder() != MailMessage.MailFolder.SENT && last.getBehaviourBanners() != null
                    ? getString(R.string.chat_message_locked) : last.getBody(); // a mail to pay for stays hidden here too
            ((TextView) row.findViewById(R.id.activity_message)).setText(
                    last.getFolder() == MailMessage.MailFolder.SENT ? getString(R.string.chats_you, text) : text);
            // Hidden at zero, so only chats with unread mail show a count.
            TextView unread = (TextView) row.findViewById(R.id.unread_messages_count);
            unread.setText(String.valueOf(chat.getUnreadCount()));
            unread.setVisibility(chat.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentMediator().openChat(chat.getUser(), null);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero until showChats first sets the list.
            return chats == null ? 0 : chats.size();
        }
    }
}
