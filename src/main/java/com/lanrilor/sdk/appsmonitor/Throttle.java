/*
 * Debounces a Runnable on a Timer. Each schedule cancels the pending run and starts a new 500 ms
 * wait, so calls at 0, 200 and 400 ms give one run near 900 ms, on the Timer's thread.
 */
package com.lanrilor.sdk.appsmonitor;

import java.util.Timer;
import java.util.TimerTask;

class Throttle {
    final static int DELAY_MS = 500;
    private final Runnable task;
    private final Timer timer;
    private MyTimerTask pendingTask;

    Throttle(Timer timer, Runnable task) {
        this.timer = timer;
        this.task = task;
        this.pendingTask = new MyTimerTask();
    }

    void schedule() {
        pendingTask.cancel();
        pendingTask = new MyTimerTask();
        timer.schedule(pendingTask, DELAY_MS);
    }

    private class MyTimerTask extends TimerTask {
        private boolean cancelled;

        @Override
        public void run() {
            if (!cancelled) {
                task.run();
            }
        }

        @Override
        public boolean cancel() {
            // run checks this flag, so a task cancelled after the timer has taken it still skips
            // the Runnable.
            cancelled = true;
            return super.cancel();
        }
    }
}
