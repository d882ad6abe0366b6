/*
 * Checked exception for a throttled EAS server, with a default message or a caller-supplied one.
 */
package com.jalvidor.exchange.service;

import android.support.annotation.NonNull;

public class EasServerThrottleException extends Exception {

    public EasServerThrottleException() {
        super("EAS Server Throttle Exception");
    }

    public EasServerThrottleException(@NonNull String detailString) {
        super(detailString);
    }
}
