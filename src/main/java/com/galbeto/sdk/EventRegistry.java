package com.galbeto.sdk;

/** The style resources that the code reads under this name; each equals its aapt R value. */
public final class EventRegistry {
    public static final int UploadDialog = R.style.UploadDialog;
}
