/*
 * Runnable that sets the holder frame's video view to that frame's video path, doing nothing if
 * the frame is no longer videoReady.
 */
package com.privenex.branovex.common;

public final class VideoPathSetter implements Runnable {
    public final VideoCompletionListener holder;

    public VideoPathSetter(VideoCompletionListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        if (this.holder.frame.videoReady) {
            this.holder.frame.videoView.setVideoPath(this.holder.frame.videoPath);
        }
    }
}
