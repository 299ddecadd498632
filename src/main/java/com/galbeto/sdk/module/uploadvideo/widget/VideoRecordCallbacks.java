package com.galbeto.sdk.module.uploadvideo.widget;

/** What the VideoPreview tells its owner about a recording that ends by itself. */
public interface VideoRecordCallbacks {

    /** The recording failed and was dropped. */
    void onRecordCancelled();

    /** The recording reached the maximum duration and was stopped. */
    void onRecordFinished();
}
