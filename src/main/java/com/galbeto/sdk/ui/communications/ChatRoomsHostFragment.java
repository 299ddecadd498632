/*
 * Hosts the rooms list and a room chat as child fragments: the list is added once, a selected
 * room's chat replaces the chat container on the back stack, and back pops it. After each change,
 * updateChatShown reads the child fragment manager to show or hide the chat container and to set
 * the toolbar title, so the screen follows the back stack rather than a flag of its own.
 */
package com.galbeto.sdk.ui.communications;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galbeto.sdk.R;
import com.galbeto.sdk.ui.fragment.BaseFragment;

import tn.network.core.models.data.chatrooms.RoomInfo;

/**
 * The chat rooms screen: the rooms list, and over it the chat of the room tapped (back returns to
 * the list, where that room stays highlighted).
 */
public class ChatRoomsHostFragment extends BaseFragment implements ChatRoomsListener {
    private Toolbar toolbar;
    private View chatContainer;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_chat_rooms_host;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = (Toolbar) view.findViewById(R.id.rooms_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_go_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        chatContainer = view.findViewById(R.id.room_chat_container);
        // After recreation the child manager has already restored the list, so adding it again
        // would stack a second one.
        if (getChildFragmentManager().findFragmentById(R.id.rooms_list_container) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.rooms_list_container, new ChatRoomsFragment()).commit();
        }
        updateChatShown();
    }

    @Override
    public void onRoomsLoaded() {
        // The list shows the rooms itself.
    }

    @Override
    public void onRoomSelected(RoomInfo roomInfo) {
        // ActiveRoomChatFragment uses the room id for its RPC calls, and the name becomes the
        // toolbar title.
        CommunicationsChat chat = new CommunicationsChat(ChatType.ROOM, roomInfo.getRid(), roomInfo.getName());
        getChildFragmentManager().beginTransaction()
                .replace(R.id.room_chat_container, ActiveRoomChatFragment.newInstance(chat))
                .addToBackStack(null).commit();
        // Runs the commit now so that updateChatShown finds the new chat fragment in its
        // container.
        getChildFragmentManager().executePendingTransactions();
        updateChatShown();
    }

    @Override
    public boolean onBackPressed() {
        // Pops only this fragment's child back stack; returning false leaves back to the activity,
        // for example when no room is open.
        if (getChildFragmentManager().popBackStackImmediate()) {
            updateChatShown();
            return true;
        }
        return false;
    }

    /** The room chat's container shows while a room is open, and the toolbar names the room. */
    private void updateChatShown() {
        Fragment chatFragment = getChildFragmentManager().findFragmentById(R.id.room_chat_container);
        chatContainer.setVisibility(chatFragment != null ? View.VISIBLE : View.GONE);
        CommunicationsChat chat = chatFragment == null ? null
                : (CommunicationsChat) chatFragment.getArguments().getParcelable(ActiveRoomChatFragment.KEY_CHAT);
        toolbar.setTitle(chat != null ? chat.getName() : getString(R.string.rooms_title));
    }
}
