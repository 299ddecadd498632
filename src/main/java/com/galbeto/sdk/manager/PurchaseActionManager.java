package com.galbeto.sdk.manager;

import com.galbeto.sdk.DatingApplication;

/** Remembers what the next purchase is for (set by the screen that offers it). */
public class PurchaseActionManager {

    protected final DatingApplication application;
    private MessageReadAction action;

    public PurchaseActionManager(DatingApplication application) {
        this.application = application;
    }

    public void setAction(MessageReadAction action) {
        this.action = action;
    }

    public MessageReadAction getAction() {
        return action;
    }
}
