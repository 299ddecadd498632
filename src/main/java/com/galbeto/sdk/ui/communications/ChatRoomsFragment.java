package com.galbeto.sdk.ui.communications;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.sdk.BoolResources;
import com.galbeto.sdk.LayoutResources;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.R;
import com.galbeto.sdk.event.chat.RoomSelectedEvent;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.decoration.SpaceItemDecoration;
import com.galbeto.sdk.ui.fragment.AppFragment;
import com.galbeto.sdk.ui.widget.LoadingView;
import com.galbeto.sdk.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.chatrooms.RoomInfo;
import tn.network.core.models.messages.SocketConnectedMessage;
import tn.phoenix.api.actions.rpc.chatrooms.RoomsListAction;

/**
 * Lists chat rooms. When authorised it shows the cached rooms; otherwise it shows a spinner until
 * the room-list RPC succeeds.
 */
public class ChatRoomsFragment extends AppFragment {

    protected List<RoomInfo> rooms = new ArrayList<>();
    private RecyclerView recyclerView;
    private ChatRoomsAdapter adapter;
    private ChatRoomsListener listener;

    public void setListener(ChatRoomsListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_communications_chat_rooms, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A listener passed to setListener wins. Otherwise the parent fragment must implement
        // ChatRoomsListener, or the cast throws.
        if (listener == null) {
            listener = (ChatRoomsListener) getParentFragment();
        }

        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        int height = getResources().getDimensionPixelSize(R.dimen.ChatList_Divider_Height);
        recyclerView.addItemDecoration(new SpaceItemDecoration(height));

        // Unauthorised means no rooms yet, so the list is hidden and the loading view shown until
        // onRPCAction calls showRooms.
        if (getApp().getNetworkManager().isAuthorized()) {
            showRooms(getApp().getChatRoomsManager().getRooms());
        } else {
            LoadingView loadingView = (LoadingView) getView().findViewById(ResourceIds.loading_view);
            loadingView.setLoading(true);
            recyclerView.setVisibility(View.GONE);
        }
        updateTopMargin();
    }

    @Override
    public void onStart() {
        super.onStart();
        getEventBus().register(this);
        getApp().getNetworkManager().registerRpcHandler(this);
        getApp().getNetworkManager().registerApiHandler(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        getEventBus().unregister(this);
        getApp().getNetworkManager().unregisterRpcHandler(this);
        getApp().getNetworkManager().unregisterApiHandler(this);
    }

    /**
     * Unregistered after the first success, so later room-list replies do not reload the list. A
     * failure keeps the handler registered.
     */
    private void onRPCAction(RoomsListAction action) {
        if (action.isSuccess()) {
            getApp().getNetworkManager().unregisterRpcHandler(this);
            listener.onRoomsLoaded();
            showRooms(getApp().getChatRoomsManager().getRooms());
        }
    }

    protected ChatRoomsAdapter createAdapter() {
        return getApp().getAdapterFactory().createChatRoomsAdapter(rooms);
    }

    /**
     * The adapter holds this same list instance, so the list is refilled in place rather than
     * replaced.
     */
    protected void showRooms(List<RoomInfo> rooms) {
        this.rooms.clear();
        this.rooms.addAll(rooms);
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
        LoadingView loadingView = (LoadingView) getView().findViewById(ResourceIds.loading_view);
        loadingView.setLoading(false);
    }

    public void onEvent(RoomSelectedEvent event) {
        RoomInfo roomInfo = event.getRoom();
        listener.onRoomSelected(roomInfo);
        selectRoom(roomInfo.getRid());
    }

    public void clearSelection() {
        selectRoom("");
    }

    /**
     * Does nothing before the adapter exists. When no rid matches, the position stays -1
     * (NO_POSITION) and the highlight clears. The analytics event is tracked either way.
     */
    public void selectRoom(String rid) {
        if (adapter != null) {
            int position = RecyclerView.NO_POSITION;
            for (RoomInfo roomInfo : rooms) {
                if (roomInfo.getRid().equals(rid)) {
                    position = rooms.indexOf(roomInfo);
                    break;
                }
            }
            adapter.setSelectedPosition(position);
            getApp().getTracker().trackCustomEvent(GATracking.CustomEvent.CHATROOMS_CLICK_CHATROOMITEM_OK);
        }
    }

    public void onApiMessage(SocketConnectedMessage action) {
        // On a socket connect, rooms are requested only if none are cached yet.
        if (getApp().getChatRoomsManager().getRooms().isEmpty()) {
            getApp().getChatRoomsManager().requestRooms();
        }
    }

    private void updateTopMargin() {
        if (getView() != null) {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = computeTopMargin();
            }
        }
    }

    /**
     * The margin is added only when the custom toolbar flag is set. The status bar height counts
     * only from Lollipop on. Example: status bar 24 plus toolbar 56 gives 80 px.
     */
    protected int computeTopMargin() {
        int margin = 0;
        if (getResources().getBoolean(BoolResources.Communications_ActiveChat_CustomToolbar)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                margin += StatusBarUtil.getStatusBarHeight(getApp());
            }
            margin += StatusBarUtil.getToolbarHeight(getApp());
        }
        return margin;
    }
}
