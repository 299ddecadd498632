package com.galbeto.sdk.ui.communications;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.ui.widget.communication.ChatRoomListItem;

import java.util.List;

import tn.network.core.models.data.chatrooms.RoomInfo;

/**
 * Rooms come from a list shared with the caller, which may change it and then notify. A
 * selectedPosition of -1 (NO_POSITION) means no row is highlighted.
 */
public class ChatRoomsAdapter extends RecyclerView.Adapter {
    protected int selectedPosition = RecyclerView.NO_POSITION;

    private DatingApplication application;
    protected List<RoomInfo> rooms;

    public ChatRoomsAdapter(Context context, List<RoomInfo> rooms) {
        this.application = (DatingApplication) context.getApplicationContext();
        this.rooms = rooms;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatRoomListItem roomListItem = application.getWidgetFactory().createChatRoomListItem();
        roomListItem.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ChatRoomViewHolder(this, roomListItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatRoomListItem itemView = (ChatRoomListItem) holder.itemView;
        itemView.setRoom(rooms.get(position));
        // The selection is reapplied on every bind, so recycled rows never keep a stale highlight.
        itemView.setSelected(position == selectedPosition);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position, so a room's id changes when the list is reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh rebinds both the previously selected row and the newly selected one.
        notifyDataSetChanged();
    }
}
