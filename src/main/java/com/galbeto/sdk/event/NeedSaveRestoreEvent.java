package com.galbeto.sdk.event;

/** Posted by the profile screens: true once they stop, false while they are shown. */
public class NeedSaveRestoreEvent {

    private final boolean needSaveRestore;

    public NeedSaveRestoreEvent(boolean needSaveRestore) {
        this.needSaveRestore = needSaveRestore;
    }

    public boolean isNeedSaveRestore() {
        return needSaveRestore;
    }
}
