/*
 * Runnable that stops and hides a ready video and then notifies the viewer fragment. Because it
 * clears videoReady, a second run does nothing.
 */
package com.privenex.branovex.common;

import android.view.View;

import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

public final class VideoStopRunnable implements Runnable {
    public final VideoFrameLayout layout;
    public VideoStopRunnable(VideoFrameLayout layout) {this.layout = layout;}

    @Override
    public final void run() {
        // The null check covers videoView even in wrapped mode, where only surfaceView is hidden.
        if (this.layout.videoView == null || this.layout.container == null || !this.layout.videoReady) return;

        if (B2BConfig.USE_IsWrappedByMI()) {
            this.layout.surfaceView.setVisibility(View.GONE);
        } else {
            this.layout.videoView.setVisibility(View.GONE);
        }

        this.layout.container.setVisibility(View.GONE);
        this.layout.videoReady = false;
        this.layout.setVideoStatus(0);

        // The slide video play result event is sent only when an activity and an engine interface
        // exist.
        if (this.layout.activity != null && EvInterface.getInterface() != null) {
            this.layout.viewerFragment.onActivityEvent(PhBaseDefine$ActivityMsg.ON_RESULT_SLIDE_VIDEO_PLAY, 0, 0, 0, 0);

            // The recovery timer is reset only if the document was already modified when playback
            // was prepared.
            if (this.layout.documentModified) {
                this.layout.viewerFragment.onActivityEvent(PhBaseDefine$ActivityMsg.ON_RECOVERY_RESET_TIMER, 0, 0, 0, 0);
            }
        }
    }
}
