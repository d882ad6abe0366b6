/*
 * Prepared listener for the video view: if the video is still ready, it stores the player's
 * dimensions, resizes, hides the loading indicator and starts the video view. When either
 * dimension is 0, as with media that has no video track, loading stays shown and nothing starts.
 */
package com.privenex.branovex.common;

import android.media.MediaPlayer;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.CMLog;

public final class VideoPlayPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoFrameLayout layout;

    public VideoPlayPreparedListener(VideoFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        CMLog.e("VideoFrameLayout", "onPrepared");
        if (this.layout.videoReady) {
            this.layout.aspectHeight = mp.getVideoWidth();
            this.layout.aspectWidth = mp.getVideoHeight();
            if (this.layout.aspectHeight != 0 && this.layout.aspectWidth != 0) {
                this.layout.resizeVideo();
                this.layout.showLoading(false);
                this.layout.videoView.start();
                // Status 2 and the snapshot of whether the document was modified are recorded only
                // when an activity and an engine interface exist; VideoStopRunnable later reads
                // documentModified.
                if (this.layout.activity != null && EvInterface.getInterface() != null) {
                    this.layout.documentModified = EditAPI.getInstance().isModifiedDocument();
                    this.layout.setVideoStatus(2);
                }
            }
        }
    }
}
