package com.galbeto.sdk.manager;

/** What a purchase started from a chat is for. */
public enum MessageReadAction {
    READ_MESSAGE
}
