package com.galbeto.sdk.events;

/** The stored chat history changed: open chats reload it from the database. */
public class ChatHistoryReloadEvent {
}
