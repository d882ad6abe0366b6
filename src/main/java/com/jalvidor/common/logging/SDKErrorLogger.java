package com.jalvidor.common.logging;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.jalvidor.injection.ObjectGraphController;

/**
 * Wrapper class for SDK Error tracking.
 */
public class SDKErrorLogger {

    /**
     * LogUtils sends messages under this tag to the crash logger instead of logcat.
     */
    public static final String tag = Logging.subTag("SDKError");

    private SDKErrorLogger() {
    }

    /**
     * Describes application state: first install time, last update time, whether
     * the app lock was active and when the device was last rebooted.
     *
     * @param context non-null context
     * @return string describing application state
     */
    @NonNull
    public static String describeAppState(@NonNull Context context) {
        // The app must always find its own package, so this checked exception becomes an
        // IllegalStateException.
        try {
            return AppState.buildSummary(context);
        } catch (PackageManager.NameNotFoundException e) {
            // Crash if it happens; we have something bad if we can't find ourself!
            throw new IllegalStateException("Could not find our own package");
        }
    }

    /**
     * <p>
     * Never used outside of describeAppState.
     * <p>
     */
    private static class AppState {
        // human-readable keys to pair with values
        private static final String firstInstallKey = "first_install_time";
        /**
         * These keys prefix each value in the summary built below.
         */
        private static final String lastUpdateKey = "last_update_time";
        private static final String appLockedKey = "app_locked_state";
        private static final String lastRebootKey = "last_reboot_time";

        @NonNull
        static String buildSummary(@NonNull Context context) throws PackageManager.NameNotFoundException {
            // Flags 0 requests no optional fields; the install and update times are always filled.
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            final boolean appLockedState = ObjectGraphController.getObjectGraph().lockManager().isLocked();

            // Boot time is the current time minus the time elapsed since boot
            final long lastReboot = System.currentTimeMillis() - SystemClock.elapsedRealtime();

            // Times are epoch milliseconds. lastReboot is wall time minus time since boot: for
            // example, 10,000,000 − 3,000,000 gives 7,000,000. The output reads
            // "first_install_time:…,last_update_time:…,app_locked_state:false,last_reboot_time:7000000".
            return firstInstallKey + ":" + packageInfo.firstInstallTime + "," +
                    lastUpdateKey + ":" + packageInfo.lastUpdateTime + "," +
                    appLockedKey + ":" + appLockedState + "," +
                    lastRebootKey + ":" + lastReboot;
        }
    }
}
