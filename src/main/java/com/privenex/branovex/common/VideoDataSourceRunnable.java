/*
 * Runnable used by the repeat path of VideoCompletionListener2 that reloads the player's data
 * source from the layout's video path; it does nothing once videoReady is false.
 */
package com.privenex.branovex.common;

import com.privenex.util.CMLog;

public final class VideoDataSourceRunnable implements Runnable {
    public final VideoCompletionListener2 owner;

    public VideoDataSourceRunnable(VideoCompletionListener2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        VideoFrameLayout frame = this.owner.layout;
        if (frame.videoReady) {
            try {
                frame.mediaPlayer.setDataSource(frame.videoPath);
            } catch (Exception e) {
                CMLog.trace(e.getStackTrace());
            }
        }
    }
}
