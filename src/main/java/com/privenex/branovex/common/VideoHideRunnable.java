/*
 * Runnable that hides a ready video: the surface view in B2BConfig wrapped mode or the video view
 * otherwise, then the container, then it clears videoReady and sets status 0.
 */
package com.privenex.branovex.common;

import android.view.View;

import com.privenex.porting.B2BConfig;

public final class VideoHideRunnable implements Runnable {
    public final VideoFrameLayout layout;

    public VideoHideRunnable(VideoFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        if (!this.layout.videoReady) return;

        if (B2BConfig.USE_IsWrappedByMI()) {
            this.layout.surfaceView.setVisibility(View.GONE);
        } else {
            this.layout.videoView.setVisibility(View.GONE);
        }

        this.layout.container.setVisibility(View.GONE);
        // Clearing videoReady makes the video runnables and listeners that run later return early.
        this.layout.videoReady = false;
        this.layout.setVideoStatus(0);
    }
}
