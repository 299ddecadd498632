/*
 * A single-choice list of up to 30 video files, newest first. loadVideos scans four folders:
 * DCIM/Camera, DCIM itself, Movies, and the app's own video folder. It keeps .mp4, .3gp and .webm
 * files, sorts them by modification time and shows their file names. A tap reports the chosen file
 * to the listener as a file URI. The videos list and the adapter are filled in the same order, so
 * an adapter position also indexes videos.
 */
package com.galbeto.sdk.ui.widget.communication;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galbeto.sdk.DatingApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The newest videos on the device (camera, movies and the app's recordings); one can be selected. */
public class RecentVideosList extends ListView {

    private static final int MAX_VIDEOS = 30;

    /**
     * Parallel to the adapter's entries; position i here is row i in the list.
     */
    private final List<File> videos = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private RecentVideoSelectionListener listener;

    public RecentVideosList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Single choice makes a tapped row stay checked; getSelectedPosition and
        // setSelectedPosition rely on this.
        setChoiceMode(CHOICE_MODE_SINGLE);
        setNestedScrollingEnabled(true);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Works because videos and the adapter share indexes.
                    listener.onVideoSelected(Uri.fromFile(videos.get(position)));
                }
            }
        });
    }

    public void setOnVideoSelectedListener(RecentVideoSelectionListener listener) {
        this.listener = listener;
    }

    /** -1 clears the selection. */
    public void setSelectedPosition(int position) {
        // Any position outside the current videos, not only -1, clears the check instead of
        // failing.
        if (position < 0 || position >= videos.size()) {
            clearChoices();
        } else {
            setItemChecked(position, true);
        }
    }

    /** -1 when nothing is selected. */
    public int getSelectedPosition() {
        return getCheckedItemPosition();
    }

    /** Lists the video files, newest first (needs the permission to read videos). */
    public void loadVideos() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // DCIM and DCIM/Camera are scanned separately because listFiles does not descend into
        // subfolders.
        File[] dirs = {new File(dcim, "Camera"), dcim,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                ((DatingApplication) getContext().getApplicationContext()).getVideoFileManager().getVideoDir()};
        videos.clear();
        for (File dir : dirs) {
            // listFiles returns null for a folder that doesn't exist or can't be read, and that
            // folder is then skipped.
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                // Lowercasing makes the extension check case-insensitive, so "CLIP.MP4" also
                // matches.
                String name = files[i].getName().toLowerCase();
                if (files[i].isFile() && (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".webm"))) {
                    videos.add(files[i]);
                }
            }
        }
        Collections.sort(videos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // b before a sorts descending: a file modified at 2000 ms comes before one at 1000
                // ms.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        if (videos.size() > MAX_VIDEOS) {
            // Trims the list after sorting, so the 30 kept files are the newest ones.
            videos.subList(MAX_VIDEOS, videos.size()).clear();
        }
        // The check is cleared before refilling, so an old checked position can't end up on a
        // different file.
        clearChoices();
        adapter.clear();
        for (File video : videos) {
            adapter.add(video.getName());
        }
    }
}
