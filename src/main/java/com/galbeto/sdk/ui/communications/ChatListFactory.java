package com.galbeto.sdk.ui.communications;

import com.galbeto.sdk.provider.ChatListProvider;

/**
 * The private chat's sender config: texts and stickers become mails to the chat mate, the photo
 * button opens the photo source (or, while photos can't be sent yet, the banner saying so) and
 * the video button the video sheet.
 */
class ChatListFactory implements ChatListProvider {
    final ActivePrivateChatFragment fragment;

    ChatListFactory(ActivePrivateChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void sendText(String text) {
        fragment.sendTextMessage(text, ChatItemType.MAIL);
    }

    @Override
    public void sendSticker(String sticker) {
        fragment.sendStickerMessage(sticker);
    }

    @Override
    public void pickPhoto() {
        if (!fragment.profile.isPhotoChatAvailable()) {
            fragment.photoBanner.show();
        } else if (fragment.chatMateLoader != null) {
            fragment.chatMateLoader.show(fragment.getChildFragmentManager(), fragment.getView());
        }
    }

    @Override
    public void pickVideo() {
        if (fragment.videoSendController != null) {
            fragment.videoSendController.showDialog(fragment.getChildFragmentManager());
        }
    }
}
