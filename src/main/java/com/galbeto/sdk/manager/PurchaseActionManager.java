package com.galbeto.sdk.manager;

/** Told what the next purchase is for by the screen that offers it; nothing acts on it yet. */
public class PurchaseActionManager {

    public void setAction(MessageReadAction action) {
    }
}
