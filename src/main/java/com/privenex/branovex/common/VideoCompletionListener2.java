/*
 * On playback completion this either loops or tears down: with repeat set it prepares the player
 * again through a runnable that reloads the data source, and otherwise it removes the video
 * controls.
 */
package com.privenex.branovex.common;

import android.media.MediaPlayer;

public final class VideoCompletionListener2 implements MediaPlayer.OnCompletionListener {
    public final VideoFrameLayout layout;

    public VideoCompletionListener2(VideoFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (this.layout.repeat) {
            // Reset returns the player to its idle state, where a new data source may be set.
            this.layout.mediaPlayer.reset();
            this.layout.prepareMediaPlayer(new VideoDataSourceRunnable(this));
        } else {
            this.layout.removeVideoCtrl();
        }
    }
}
