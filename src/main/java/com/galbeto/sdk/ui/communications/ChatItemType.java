package com.galbeto.sdk.ui.communications;

/**
 * The source of a ChatItem: a chat notification or a mail.
 */
public enum ChatItemType {
    CHAT, MAIL
}
