/*
 * Handles playback completion for VideoFrameLayout. When the frame's repeat flag is set, it posts
 * a VideoPathSetter to the video view; otherwise it removes the video controls.
 */
package com.privenex.branovex.common;

import android.media.MediaPlayer;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoFrameLayout frame;

    public VideoCompletionListener(VideoFrameLayout layout) {
        this.frame = layout;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (this.frame.repeat) {
            this.frame.videoView.post(new VideoPathSetter(this));
        } else {
            this.frame.removeVideoCtrl();
        }
    }
}
