/*
 * TimerTask whose every run posts an empty message to a main-looper handler, so the elapsed time
 * display is updated on the UI thread instead of the Timer's thread.
 */
package com.privenex.document.slide;

import android.os.Looper;

import java.util.TimerTask;

public final class SlideShowTimerTask extends TimerTask {
    public final SlideShowTimerHandler handler = new SlideShowTimerHandler(this, Looper.getMainLooper());

    public final SlideShowActivity activity;

    public SlideShowTimerTask(SlideShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.handler.sendEmptyMessage(0);
    }
}
