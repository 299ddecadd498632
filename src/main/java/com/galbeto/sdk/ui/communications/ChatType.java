package com.galbeto.sdk.ui.communications;

/**
 * The two kinds of chat screen: one-to-one or room.
 */
public enum ChatType {
    PRIVATE,
    ROOM;
}
