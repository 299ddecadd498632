package com.galbeto.sdk.ui.communications;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds its adapter; the row itself is a ChatRoomListItem.
 */
class ChatRoomViewHolder extends RecyclerView.ViewHolder {
    final ChatRoomsAdapter adapter;

    ChatRoomViewHolder(ChatRoomsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
