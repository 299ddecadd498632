package com.galbeto.sdk.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.R;
import com.galbeto.sdk.ui.widget.banner.SideBanner;
import com.galbeto.sdk.ui.widget.communication.ChatMessageView;
import com.galbeto.sdk.ui.widget.communication.ChatRoomListItem;
import com.galbeto.sdk.ui.widget.communication.MentionChatMessageView;

/** Makes the flavour's widgets. */
public class WidgetFactory {

    protected final DatingApplication application;

    public WidgetFactory(DatingApplication application) {
        this.application = application;
    }

    public View createSearchItemView() {
        return null;
    }

    public View createFlirtBanner() {
        return null;
    }

    /** The banner at the foot of the left menu, or none. */
    public SideBanner createSideBanner() {
        return null;
    }

    /** A row of the chat rooms list. */
    public ChatRoomListItem createChatRoomListItem() {
        return new ChatRoomListItem(widgetContext());
    }

    /** A room chat message, its bubble on the left or on the right. */
    public ChatMessageView createChatMessageView(boolean left) {
        MentionChatMessageView view = (MentionChatMessageView) LayoutInflater.from(widgetContext())
                .inflate(R.layout.list_item_communications_room_message, null, false);
        view.setGravity(left ? Gravity.START : Gravity.END);
        return view;
    }

    private Context widgetContext() {
        Context activity = application.getFragmentMediator().getCurrentActivity();
        return activity != null ? activity : application;
    }
}
