/*
 * Measures how long the loading spinner stays up and reports an analytics event only when that
 * time is more than five whole seconds. start() records the time once, and end() computes the
 * elapsed seconds, reports if needed and then resets. Both are synchronized on the instance, so
 * they share startTime under one lock.
 */
package com.bradaria.websdk.webview;

import com.bradaria.websdk.analytics.WebSdkAnalyticsEvent;
import com.bradaria.websdk.analytics.WebSdkAnalyticsHandler;

import markers.AppType;

/**
 * A class for tracking the spinner load time
 */
@AppType
public class SpinnerTimeTracker {

    /**
     * -1 marks "not started"; start() and end() both test against it.
     */
    private long startTime = -1;

    private boolean hasStarted() {
        return startTime != -1;
    }

    public synchronized final void end() {
        if (hasStarted()) {
            // Integer division truncates: 5999 ms gives 5, which is not above 5 and is not
            // reported, while 6000 ms gives 6 and is.
            long timeTakenInSec = (getCurrentTime() - startTime) / 1000L;
            if (timeTakenInSec > 5) {
                // Log analytics entry only if time is greater than 5 sec
                WebSdkAnalyticsHandler.INSTANCE.reportEvent(
                        new WebSdkAnalyticsEvent.Builder("websdk.init_time", 0, 2, null)
                                .addEventProperty("init_time_taken", timeTakenInSec)
                                .build()
                );
            }
            // Resetting lets a later start() begin a new measurement; calling end() without a
            // start() does nothing.
            startTime = -1;
        }
    }

    /**
     * Public and non-final, so a subclass can supply a different clock.
     */
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public final long getStartTime$WSOneWebSDK_release() {
        return startTime;
    }

    public final void setStartTime$WSOneWebSDK_release(long startTime) {
        this.startTime = startTime;
    }
    public synchronized final void start() {
        // Repeated start() calls keep the first time until end() resets it.
        if (!hasStarted()) {
            startTime = getCurrentTime();
        }
    }
}
