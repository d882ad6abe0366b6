/*
 * Touch listener that toggles the layout's play and pause when a finger lifts, but only while the
 * layout's surface view is visible.
 */
package com.privenex.branovex.common;

import android.view.MotionEvent;
import android.view.View;

public final class ControlTouchListener implements View.OnTouchListener {
    public final VideoFrameLayout layout;

    public ControlTouchListener(VideoFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning true even while hidden marks the touch consumed, so the view's own touch
        // handling never runs.
        if (this.layout.surfaceView.getVisibility() != View.VISIBLE) {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.layout.togglePlayPause();
        }

        return true;
    }
}
