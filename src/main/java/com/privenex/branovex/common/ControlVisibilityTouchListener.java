/*
 * Touch listener that toggles play and pause on finger lift while the layout's video view is
 * visible, and consumes every touch it receives, visible or not.
 */
package com.privenex.branovex.common;

import android.view.MotionEvent;
import android.view.View;

public final class ControlVisibilityTouchListener implements View.OnTouchListener {
    public final VideoFrameLayout layout;

    public ControlVisibilityTouchListener(VideoFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (layout.videoView.getVisibility() != View.VISIBLE) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.layout.togglePlayPause();
        }
        return true;
    }
}
