package com.galbeto.sdk.events;

/** The open chat should be shown anew. */
public class ChatRefreshEvent {
}
