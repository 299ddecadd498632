package com.galbeto.sdk.event;

/** Posted by the profile screens: true once they stop, false while they are shown. */
public class NeedSaveRestoreEvent {

    public NeedSaveRestoreEvent(boolean needSaveRestore) {
    }
}
