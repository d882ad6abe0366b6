/*
 * A Runnable wrapper that decrements the outer UiHandler's pending-task count before running the
 * wrapped runnable.
 */
package com.jalvidor.unified.ui;

class UiHandler$2 implements Runnable {
    Runnable runnable;
    UiHandler outer;

    public void run() {
        outer.pendingTaskCount.decrementAndGet();
        runnable.run();
    }
}
