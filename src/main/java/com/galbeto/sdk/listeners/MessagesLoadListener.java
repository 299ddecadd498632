package com.galbeto.sdk.listeners;

/** A chat screen that pages in older history when asked. */
public interface MessagesLoadListener {
    void loadMoreHistory();
}
