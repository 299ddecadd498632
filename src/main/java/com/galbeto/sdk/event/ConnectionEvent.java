package com.galbeto.sdk.event;

/** The connection to the server could not be made or was lost. */
public class ConnectionEvent {
}
