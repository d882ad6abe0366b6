/*
 * Turns horizontal swipes on the slide show into navigation: each touch takes focus away from
 * focusView, ACTION_DOWN records the start x, and ACTION_UP compares the distance against 40
 * pixels in either direction; exactly 40 does nothing.
 */
package com.privenex.document.slide;

import android.view.MotionEvent;
import android.view.View;

public final class SlideTouchListener implements View.OnTouchListener {
    public float touchStartX;
    public final SlideShowActivity activity;

    public SlideTouchListener(SlideShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.focusView.setFocusable(false);
        activity.focusView.clearFocus();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchStartX = event.getX();
        } else if (action == MotionEvent.ACTION_UP) {
            float endX = event.getX();
            // horizontal swipe of more than 40 px
            if (endX - touchStartX > 40.0F) {
                // A rightward swipe goes back; while animation is on and the engine is waiting, it
                // calls goBack(true) only when the controls are pinned.
                if (activity.useAnimation && activity.evInterface.IIsWaiting()) {
                    if (activity.controlsPinned)
                        activity.goBack(true);
                } else {
                    activity.goBack(false);
                }
            } else if (endX - touchStartX < -40.0F) {
                // A leftward swipe closes the view unless animation is on and the engine is
                // waiting.
                if (!activity.useAnimation ||  !activity.evInterface.IIsWaiting())
                    activity.closeView();
            }
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
