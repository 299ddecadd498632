package com.galbeto.sdk.ui.communications;

import android.support.v7.widget.RecyclerView;

/** Scrolling up to the first message asks for the next older page of the history. */
class ChatScrollListener extends RecyclerView.OnScrollListener {
    final ActivePrivateChatFragment fragment;

    ChatScrollListener(ActivePrivateChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy < 0 && fragment.layoutManager.findFirstVisibleItemPosition() == 0) {
            fragment.loadMoreHistory();
        }
    }
}
