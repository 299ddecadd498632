/*
 * A row of the chat rooms list, built in code: it inflates its layout into itself, shows the room
 * name and users count, and colours its background by selection state. A tap posts a
 * RoomSelectedEvent on the application's event bus, but only after setRoom has been called.
 */
package com.galbeto.sdk.ui.widget.communication;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.R;
import com.galbeto.sdk.event.chat.RoomSelectedEvent;

import tn.network.core.models.data.chatrooms.RoomInfo;

/** A row of the chat rooms list: the room's name and users count. A tap posts RoomSelectedEvent. */
public class ChatRoomListItem extends LinearLayout implements View.OnClickListener {

    private final TextView name;
    private final TextView usersCount;
    private RoomInfo room;

    public ChatRoomListItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16dp to pixels, e.g. density 2.0 gives 32px on each side.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.list_item_communications_chat_room, this, true);
        name = (TextView) findViewById(R.id.public_chat_room_name);
        usersCount = (TextView) findViewById(R.id.public_chat_users_counter);
        setOnClickListener(this);
        // Calling the override here sets the unselected background from the start.
        setSelected(false);
    }

    /**
     * The count text is the rooms_users_count format string filled in with the room's users count.
     */
    public void setRoom(RoomInfo room) {
        this.room = room;
        name.setText(room.getName());
        usersCount.setText(getResources().getString(R.string.rooms_users_count, room.getUsersCount()));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setBackgroundResource(selected ? R.color.rooms_row_selected : R.color.rooms_row);
    }

    @Override
    public void onClick(View v) {
        // Taps before setRoom do nothing.
        if (room != null) {
            ((DatingApplication) getContext().getApplicationContext()).getEventBus().post(new RoomSelectedEvent(room));
        }
    }
}
