/*
 * Timer task that animates a vertical wheel from startOffset to targetOffset in 30 ms frames. The
 * constructor picks one of three motion curves from the distance measured in steps. Each run
 * computes the current frame's offset on the timer thread and posts a ScrollPositionRunnable
 * through a Handler, so scrollTo runs on the thread that built the task. After the last frame it
 * cancels and clears the wheel's timer under the wheel's scroll lock.
 */
package com.privenex.branovex.common;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public final class WheelScrollTask extends TimerTask {

    public final WheelScrollVertical wheel;
    public final long startTime;
    public long duration = 600;
    public float acceleration;
    public final int startOffset;
    public final int targetOffset;
    public final int stepSize;
    public int currentOffset;
    /**
     * Distance still to travel, in stepSize units, for frames 0 to 21 of the long scroll curve,
     * easing from 5.0 down to 0.
     */
    public final double[] speedTable = new double[22];
    public int step = 0;
    public final ScrollPositionRunnable scrollTask = new ScrollPositionRunnable(this);
    public final Handler handler = new Handler();

    public WheelScrollTask(WheelScrollVertical wheel, boolean skipAnimation, int startOffset, int targetOffset, int stepSize) {
        this.wheel = wheel;

        // Rounded distance in steps; for example, start 0, target 300 and stepSize 50 give 6.0, so
        // step is 6 and the table curve is chosen.
        float f2 = ((float) Math.abs(startOffset - targetOffset)) / stepSize;
        this.step = (int) (f2 + 0.5);

        if (this.step >= 5) {
            this.duration = 600;
            speedTable[0] = 5.0;
            speedTable[1] = 4.94;
            speedTable[2] = 4.82;
            speedTable[3] = 4.64;
            speedTable[4] = 4.4;
            speedTable[5] = 4.1;
            speedTable[6] = 3.8;
            speedTable[7] = 3.5;
            speedTable[8] = 3.2;
            speedTable[9] = 2.85;
            speedTable[10] = 2.5;
            speedTable[11] = 2.15;
            speedTable[12] = 1.8;
            speedTable[13] = 1.5;
            speedTable[14] = 1.2;
            speedTable[15] = 0.9;
            speedTable[16] = 0.6;
            speedTable[17] = 0.36;
            speedTable[18] = 0.18;
            speedTable[19] = 0.06;
            speedTable[20] = 0;
            speedTable[21] = 0;

        } else if (skipAnimation) {
            // Under 5 steps with the skip flag, the duration halves; 22500 is 150 squared, so
            // accelerating for 5 frames (150 ms) covers half the distance.
            this.duration = 300;
            this.acceleration = ((float) (targetOffset - startOffset)) / 22500;
        } else {
            // 90000 is 300 squared, so the offset reaches halfway at frame 10 (300 ms) and arrives
            // at frame 20.
            this.duration = 600;
            this.acceleration = ((float) (targetOffset - startOffset)) / 90000;
        }

        this.startTime = System.currentTimeMillis();
        this.startOffset = startOffset;
        this.targetOffset = targetOffset;
        this.stepSize = stepSize;
    }

    @Override
    public final void run() {
        int temp;
        // The frame index comes from elapsed wall time, so late timer ticks skip frames instead of
        // slowing the motion.
        int currentIteration = (int) ((System.currentTimeMillis() - startTime) / 30);

        // With integer division the last frame is 20 at 600 ms and 10 at 300 ms, which also keeps
        // speedTable indexes within its 22 entries.
        if (currentIteration > duration / 30) {
            synchronized (wheel.scrollLock) {
                if (wheel.timer != null) {
                    wheel.timer.cancel();
                    wheel.timer = null;
                }
            }
            return;
        }

        // The duration value tells which curve the constructor picked.
        if (this.duration == 300 ) {
            if(currentIteration > 5 ){
                // The deceleration half mirrors the first half; for a distance of 100 at frame 6,
                // 100/22500·120²/2 is 32, giving offset 68, and frame 10 lands on 100.
                currentOffset = (int) (targetOffset - (acceleration * Math.pow(30 * (10 - currentIteration), 2) / 2));
            } else {
                currentOffset = (int) (startOffset + (acceleration * Math.pow(30 * currentIteration, 2) / 2));
            }
        } else {
            // The table curve ignores startOffset: frame 0 sits 5.0·stepSize from the target
            // whatever the real distance.
            if (step >= 5) {
                if (targetOffset > startOffset) {
                    // When scrolling toward a larger offset, the position stays below the target
                    // by table·stepSize, reaching the target exactly at frame 20.
                    temp = targetOffset - (int) (speedTable[currentIteration] * stepSize);
                    currentOffset = temp;
                } else {
                    // When scrolling toward a smaller offset, the position stays above the target
                    // by the same amount.
                    currentOffset = (int) (speedTable[currentIteration] * stepSize) + targetOffset;
                }
            } else {
                // This is the same ease in and out as the short curve, but over 20 frames; for a
                // distance of 100, frame 5 gives 100/90000·150²/2, which is 12.5, truncated to
                // start plus 12.
                if(currentIteration > 10 ){
                    currentOffset = (int) (targetOffset - (acceleration * Math.pow(30 * (20 - currentIteration), 2) / 2));
                } else {
                    currentOffset = (int) (startOffset + (acceleration * Math.pow(30 * currentIteration, 2) / 2));
                }
            }
        }
        // Posting moves scrollTo off the timer thread onto the Handler's looper thread.
        handler.post(scrollTask);
    }
}
