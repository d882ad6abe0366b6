/*
 * Runnable that sets the layout's media player data source to its video path while videoReady
 * holds; setDataSource failures are logged, not thrown.
 */
package com.privenex.branovex.common;

import com.privenex.util.CMLog;

public final class VideoDataSourceSetter implements Runnable {
    public final VideoFrameLayout layout;

    public VideoDataSourceSetter(VideoFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        if (!this.layout.videoReady) return;

        try {
            this.layout.mediaPlayer.setDataSource(this.layout.videoPath);
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
        }
    }
}
