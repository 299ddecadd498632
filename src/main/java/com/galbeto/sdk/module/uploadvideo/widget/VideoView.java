package com.galbeto.sdk.module.uploadvideo.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;

/** Plays a video from its URL, silently and in a loop (the preview of a sent video). */
public class VideoView extends android.widget.VideoView {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.setLooping(true);
                player.setVolume(0, 0);
            }
        });
    }

    public void setVideoUrl(String url) {
        setVideoURI(url == null ? null : Uri.parse(url));
    }

    public void play() {
        start();
    }
}
