package com.galbeto.sdk.ui.communications;

/**
 * Row layouts for chat messages; _SELF variants are for the user's own messages.
 */
public enum MessageViewType {
    DEFAULT, DEFAULT_SELF, IMAGE, IMAGE_SELF, VIDEO, VIDEO_SELF, SECTION_HEADER, STICKER, STICKER_SELF, ADMIN
}
