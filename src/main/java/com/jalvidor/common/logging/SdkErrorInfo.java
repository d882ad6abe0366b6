/*
 * Builds one comma-separated line of key:value pairs for SDK error reports: install and update
 * times, whether the app is locked, and the device boot time. getInstallInfo only delegates to
 * InstallInfo.buildInstallInfo.
 */
package com.jalvidor.common.logging;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.SystemClock;

import annotation2.NonNull2;

import app.di4.AppComponent;

import app.extensions.ContextExtKt;

/**
 * Builds installation and boot information for SDK error reports.
 */
public class SdkErrorInfo {
    public static final String TAG = LogTags.prefixTag("SDKError");


    /**
     * Returns a string of installation and boot information of the package.
     * @param context Context
     * @return String of installation and boot information of the package
     */
    @NonNull2
    public static String getInstallInfo(@NonNull2 final Context context) {
        return InstallInfo.buildInstallInfo(context);
    }

    public static class InstallInfo {
        public static final String FIRST_INSTALL_TIME_KEY = "first_install_time";
        public static final String LAST_UPDATE_TIME_KEY = "last_update_time";
        public static final String APP_LOCKED_STATE_KEY = "app_locked_state";
        public static final String LAST_REBOOT_TIME_KEY = "last_reboot_time";

        @NonNull2
        public static String buildInstallInfo(@NonNull2 final Context context) {
            final PackageInfo ourInfo = ContextExtKt.getPackageInfoWithFlags(context);
            // Missing package info throws IllegalStateException rather than returning a partial
            // line.
            if (ourInfo == null) {
                throw new IllegalStateException("Could not find our own package");
            }

            final boolean isAppLocked = AppComponent.getInstance().getLockedStateManager().isLocked();

            final StringBuilder result = new StringBuilder();
            // The result reads like
            // first_install_time:T1,last_update_time:T2,app_locked_state:false,last_reboot_time:T3,
            // with no comma after the last pair.
            result.append(FIRST_INSTALL_TIME_KEY).append(':')
                    .append(ourInfo.firstInstallTime).append(',');
            result.append(LAST_UPDATE_TIME_KEY).append(':')
                    .append(ourInfo.lastUpdateTime).append(',');
            result.append(APP_LOCKED_STATE_KEY).append(':')
                    .append(isAppLocked).append(',');
            // Boot time in wall-clock milliseconds is now minus the time since boot, so 5,000,000
            // now and 1,200,000 elapsed give 3,800,000.
            result.append(LAST_REBOOT_TIME_KEY).append(':')
                    .append(System.currentTimeMillis() - SystemClock.elapsedRealtime());
            return result.toString();
        }
    }
}
