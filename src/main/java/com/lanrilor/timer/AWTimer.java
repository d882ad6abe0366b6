/*
 * Stopwatch that adds up wall-clock milliseconds over running spans. pause() adds the current span
 * to totalTime and stops, resume() opens a new span, and start() also zeroes the total.
 */
package com.lanrilor.timer;

public class AWTimer {
    private long startTime = -1;
    private long totalTime = 0;
    private boolean stopped = true;

    public void start() {
        startTime = System.currentTimeMillis();
        totalTime = 0;
        stopped = false;
    }

    public void resume() {
        if (stopped) {
            startTime = System.currentTimeMillis();
            stopped = false;
        }
    }

    public long pause() {
        if (!stopped) {
            stopped = true;
            totalTime += System.currentTimeMillis() - startTime;
            return totalTime;
        } else {
            return totalTime;
        }
    }

    public long getElapsedTime() {
        if (!stopped) {
            // Moving startTime to now after adding keeps a span from being counted twice: reads
            // 100 and 250 ms after start return 100, then 250.
            totalTime += System.currentTimeMillis() - startTime;
            startTime = System.currentTimeMillis();
            return totalTime;
        } else {
            return totalTime;
        }
    }

    public boolean isStopped() {
        return stopped;
    }

}
