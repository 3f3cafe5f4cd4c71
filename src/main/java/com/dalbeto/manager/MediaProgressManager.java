package com.dalbeto.manager;

import android.widget.VideoView;

/** Keeps the video that is playing so that leaving its page can stop it. */
public class MediaProgressManager {

    private static MediaProgressManager instance;

    private VideoView mVideoView;

    public static MediaProgressManager getInstance() {
        if (instance == null) {
            instance = new MediaProgressManager();
        }
        return instance;
    }

    /** A player registers its view when a video starts. */
    public void setVideoView(VideoView videoView) {
        mVideoView = videoView;
    }

    public void stopVideo() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
    }
}
