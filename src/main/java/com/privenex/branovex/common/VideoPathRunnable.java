/*
 * Runnable that points the layout's video view at its video path, but only if videoReady still
 * holds when it runs.
 */
package com.privenex.branovex.common;

public final class VideoPathRunnable implements Runnable {
    public final VideoFrameLayout layout;

    public VideoPathRunnable(VideoFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        if (this.layout.videoReady) {
            this.layout.videoView.setVideoPath(this.layout.videoPath);
        }
    }
}
