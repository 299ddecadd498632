package com.galbeto.sdk.events;

/** Open chats ask the server for their newest history again. */
public class ChatReloadEvent {
}
