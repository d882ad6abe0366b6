/*
 * Holds one process-wide IAppsMonitor. init must run exactly once before getInstance, which
 * otherwise throws. The package-private reset clears it so init can run again.
 */
package com.lanrilor.sdk.appsmonitor;

import android.content.Context;
import android.os.Handler;

public class AppsMonitorFactory {

    private static IAppsMonitor instance;

    private AppsMonitorFactory() {
    }

    public static void init(Context context, Handler handler) {
        if (instance != null) {
            throw new IllegalStateException("Apps Monitor has already been initialized.");
        }
        instance = new AppsMonitor(new AppsMonitorSystem(context), handler);
    }

    public static IAppsMonitor getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Apps Monitor has not been initialized.");
        }
        return instance;
    }

    static void reset() {
        instance = null;
    }
}
