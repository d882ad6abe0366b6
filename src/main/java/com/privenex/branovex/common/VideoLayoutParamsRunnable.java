/*
 * Runnable that applies captured layout params to the active video view, which is the surface view
 * in wrapped mode and the video view otherwise. It is skipped if the video stopped being ready
 * before it ran.
 */
package com.privenex.branovex.common;

import android.view.ViewGroup;

import com.privenex.porting.B2BConfig;

public final class VideoLayoutParamsRunnable implements Runnable {
    public final VideoFrameLayout layout;
    public final ViewGroup.LayoutParams params;

    public VideoLayoutParamsRunnable(VideoFrameLayout layout, ViewGroup.LayoutParams params) {
        this.layout = layout;
        this.params = params;
    }

    @Override
    public final void run() {
        if (!this.layout.videoReady) return;

        if (B2BConfig.USE_IsWrappedByMI()) {
            this.layout.surfaceView.setLayoutParams(this.params);
        } else {
            this.layout.videoView.setLayoutParams(this.params);
        }
    }
}
