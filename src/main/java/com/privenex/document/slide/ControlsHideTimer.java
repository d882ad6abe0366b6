/*
 * Countdown that, 3000 ms after it starts, cancels the activity's controls timer and calls
 * updateControls(1, false); its ticks every 1000 ms do nothing.
 */
package com.privenex.document.slide;

import android.os.CountDownTimer;

public final class ControlsHideTimer extends CountDownTimer {
    public final SlideShowActivity activity;

    public ControlsHideTimer(SlideShowActivity activity) {
        super(3000L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        this.activity.controlsTimer.cancel();
        this.activity.updateControls(1, false);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
