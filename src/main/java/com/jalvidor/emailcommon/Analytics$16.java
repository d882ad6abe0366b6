/*
 * Background thread that sends a status/sdk_failure Google Analytics event through
 * trackSimpleEvent. Any exception is reported to Crashlytics instead of being rethrown.
 */
package com.jalvidor.emailcommon;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

final class Analytics$16 extends Thread {
    final Context context;

    Analytics$16(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Analytics.trackSimpleEvent(context, "status", "sdk_failure", null);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

    }
}
