package com.galbeto.sdk.ui.widget.communication;

import android.net.Uri;

/** Told the file:// URI of the video picked in a RecentVideosList, or null when none is. */
public interface RecentVideoSelectionListener {

    void onVideoSelected(Uri uri);
}
