/*
 * Prepared listener for the media player: it hides loading at once, even when the video is no
 * longer ready or has no dimensions. With nonzero dimensions it resizes, sets status 2 before
 * starting mediaPlayer, and, when an activity and engine interface exist, records whether the
 * document was modified.
 */
package com.privenex.branovex.common;

import android.media.MediaPlayer;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.CMLog;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoFrameLayout layout;

    public VideoPreparedListener(VideoFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        CMLog.e("VideoFrameLayout", "onPrepared");
        this.layout.showLoading(false);

        if (this.layout.videoReady) {
            this.layout.aspectHeight = mp.getVideoWidth();
            this.layout.aspectWidth = mp.getVideoHeight();

            if (this.layout.aspectHeight != 0 && this.layout.aspectWidth != 0) {
                this.layout.resizeVideo();
                this.layout.setVideoStatus(2);
                this.layout.mediaPlayer.start();

                if (this.layout.activity != null && EvInterface.getInterface() != null) {
                    this.layout.documentModified = EditAPI.getInstance().isModifiedDocument();
                }
            }
        }
    }
}
