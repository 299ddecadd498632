package com.galbeto.sdk.model;

/** What a private chat hides until the user pays: nothing, sent photos, sent videos, or the messages. */
public enum ChatReadRestriction {
    FREE, PHOTO, VIDEO, SIMPLE
}
