/*
 * Handler on the looper it is given that, for any message, computes the total show time from the
 * static start and previous-elapsed values. It stores that total and shows it as
 * hours:minutes:seconds in the activity's elapsed time view.
 */
package com.privenex.document.slide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

public final class SlideShowTimerHandler extends Handler {
    public final SlideShowTimerTask timerTask;

    public SlideShowTimerHandler(SlideShowTimerTask task, Looper looper) {
        super(looper);
        this.timerTask = task;
    }

    @Override
    public final void handleMessage(Message msg) {
        SlideShowActivity activity = this.timerTask.activity;
        Object[] args = new Object[3];
        long elapsed = System.currentTimeMillis() - SlideShowActivity.slideShowStartTime + SlideShowActivity.previousElapsedTime;
        SlideShowActivity.elapsedTime = elapsed;
        // For example, 3,725,000 ms gives 1 hour, a remainder of 125,000, 2 minutes and 5 seconds,
        // shown as 01:02:05.
        int hours = (int) (elapsed / 3600000L);
        long remainder = elapsed % 3600000L;
        int minutes = (int) (remainder / 60000L);
        int seconds = (int) (remainder % 60000L / 1000L);
        TextView view = activity.elapsedTimeView;
        args[0] = hours;
        args[1] = minutes;
        args[2] = seconds;
        view.setText(String.format("%02d:%02d:%02d", args));
    }
}
