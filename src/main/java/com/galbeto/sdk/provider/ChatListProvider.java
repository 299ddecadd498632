package com.galbeto.sdk.provider;

/** What the sender section of a chat does with what the user gives it. */
public interface ChatListProvider {
    void sendText(String text);

    void sendSticker(String sticker);

    void pickPhoto();

    void pickVideo();
}
