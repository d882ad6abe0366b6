/*
 * Timer-driven scroll animation. The constructor picks a motion curve and its constants from the
 * distance, and each tick turns elapsed time into a frame index t, at 30 ms per frame, and a frame
 * offset. Offsets are computed on the timer thread and handed through scrollRunnable to the
 * handler's thread, which calls scrollTo. Once t passes duration/30, the task cancels and clears
 * the scroller's scrollTimer under timerLock and posts nothing more.
 */
package com.privenex.common.widget;

import android.os.Handler;

import java.util.TimerTask;

public final class WheelFlingTask extends TimerTask {

    public final WheelScroll scroller;
    public int scrollPos;

    public long duration = 600;
    public final double[] easingTable = new double[22];
    public int stepIndex = 0;
    public float velocity;
    public final long startTime;
    public final int startPos;
    public final int targetPos;
    public final int stepSize;

    public final ScrollToOffsetTask scrollRunnable = new ScrollToOffsetTask( this );
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this task, so that
     * thread needs a looper, and every scrollTo runs there.
     */
    public final Handler handler = new Handler();


    public WheelFlingTask(WheelScroll scroller, boolean isOneStep, int start, int target, int stepSize) {
        this.scroller = scroller;
        // Distance in whole steps, rounded to nearest: going from 0 to 500 with stepSize 100 gives
        // 5.5, which truncates to 5 and selects the eased table.
        int stepCount = (int) ((float) Math.abs(start - target) / stepSize + 0.5);
        stepIndex = stepCount;
        if (stepCount >= 5) { //easingOut
            duration = 600;
            // Distance left to target, in steps, for each frame: frame 0 is five steps away and
            // frames 20 and 21 land on target, whatever the real distance.
            easingTable[0] = 5.0;
            easingTable[1] = 4.94;
            easingTable[2] = 4.82;
            easingTable[3] = 4.64;
            easingTable[4] = 4.4;
            easingTable[5] = 4.1;
            easingTable[6] = 3.8;
            easingTable[7] = 3.5;
            easingTable[8] = 3.2;
            easingTable[9] = 2.85;
            easingTable[10] = 2.5;
            easingTable[11] = 2.15;
            easingTable[12] = 1.8;
            easingTable[13] = 1.5;
            easingTable[14] = 1.2;
            easingTable[15] = 0.9;
            easingTable[16] = 0.6;
            easingTable[17] = 0.36;
            easingTable[18] = 0.18;
            easingTable[19] = 0.06;
            easingTable[20] = 0.0;
            easingTable[21] = 0.0;
        } else {
            if (isOneStep) {
                duration = 300;
                // Scaled so the accelerating half covers half the span: at t=5, (5*30)^2/2 =
                // 11250, and 11250 times (target-start)/22500 is half the distance.
                velocity = (target - start) / 22500.0f;
            } else {
                duration = 600;
                // Same scheme over 600 ms: at t=10, (10*30)^2/2 = 45000, which is half of 90000,
                // so the midpoint falls at frame 10.
                velocity = (target - start) / 90000.0f;
            }
        }
        startTime = System.currentTimeMillis();
        startPos = start;
        targetPos = target;
        this.stepSize = stepSize;
    }


    @Override
    public final void run() {

        // A 600 ms curve runs frames 0 to 20 and a 300 ms curve runs frames 0 to 10 before the
        // timer is stopped.
        int t = (int) ((double) (System.currentTimeMillis() - startTime) / 30);
        if (t > (int) (duration / 30)) {
            synchronized (scroller.timerLock) {
                if (scroller.scrollTimer != null) {
                    scroller.scrollTimer.cancel();
                    scroller.scrollTimer = null;
                }
            }
            return;
        }

        if (duration == 300) {
            if (t > 5) { // deceleration
                double s = targetPos - velocity * Math.pow((double) ((10 - t) * 30), 2.0f) / 2f;
                scrollPos = (int) s;
            } else { // acceleration
                double s = startPos + velocity * Math.pow((double) (t * 30), 2.0f) / 2f;
                scrollPos = (int) s;
            }
        }
        else if (stepIndex >= 5) { // easingOut
            if (targetPos > startPos) {
                scrollPos = targetPos - (int) (easingTable[t] * stepSize);
            } else {
                scrollPos = targetPos + (int) (easingTable[t] * stepSize);
            }
        } else { // accelerationDeceleration
            if (t > 10) {
                double s = targetPos - velocity * Math.pow((double) ((20 - t) * 30), 2.0f) / 2f;
                scrollPos = (int) (s);
            } else {
                double s = startPos + velocity * Math.pow((double) (t * 30), 2.0f) / 2f;
                scrollPos = (int) (s);
            }
        }

        handler.post( scrollRunnable );
    }
}
