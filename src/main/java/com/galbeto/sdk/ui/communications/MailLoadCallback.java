package com.galbeto.sdk.ui.communications;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;

import com.galbeto.sdk.event.chat.MailsLoadedEvent;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.request.RequestResult;
import com.galbeto.sdk.util.FragmentCallback;

import java.util.List;

class MailLoadCallback extends FragmentCallback<List<MailMessage>> {
    final ActivePrivateChatFragment fragment;

    MailLoadCallback(ActivePrivateChatFragment fragment, Fragment host) {
        super(host);
        this.fragment = fragment;
    }

    @UiThread
    @Override
    public void onResult(@NonNull RequestResult<List<MailMessage>> result) {
        // A response can arrive after the view is gone. In that case the result is dropped and
        // nothing on screen is touched.
        if (fragment.getView() != null) {
            fragment.hideLoading();
            final List<MailMessage> mails = result.data;

            // The messages are shown first. The adapter is attached next, and only then do
            // listeners hear that mails loaded.
            fragment.addMessages(ChatItem.fromMailMessages(mails));
            fragment.chatAdapter.attachFragment(fragment);
            fragment.getEventBus().post(new MailsLoadedEvent());
        }
    }
}
