package com.galbeto.sdk.model;

/**
 * What the search asks the server for: only online users, only new users, or all of them.
 * A listener hears each flag that changes.
 */
public class SearchData {

    private boolean online;
    private boolean onlyNew;
    private boolean searchAll = true;
    private Runnable changeListener;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        if (this.online != online) {
            this.online = online;
            changed();
        }
    }

    public boolean isOnlyNew() {
        return onlyNew;
    }

    public void setOnlyNew(boolean onlyNew) {
        if (this.onlyNew != onlyNew) {
            this.onlyNew = onlyNew;
            changed();
        }
    }

    public boolean isSearchAll() {
        return searchAll;
    }

    public void setSearchAll(boolean searchAll) {
        if (this.searchAll != searchAll) {
            this.searchAll = searchAll;
            changed();
        }
    }

    public void setChangeListener(Runnable changeListener) {
        this.changeListener = changeListener;
    }

    private void changed() {
        if (changeListener != null) {
            changeListener.run();
        }
    }
}
