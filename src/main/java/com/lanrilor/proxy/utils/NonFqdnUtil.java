/*
 * Works out whether the installed package's major version lies between 40 and 47 inclusive, and
 * keeps the parsed number in a static cache. getPackageInfo finds the package, isAffectedVersion
 * parses the version and tests the range, shouldHandleNonFqdnBug returns that answer, and
 * clearState empties the cache so the next check reads the version again.
 */
package com.lanrilor.proxy.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.util2.Logger2;

import annotation2.Keep2;

public final class NonFqdnUtil {
    public static int cachedMajorVersion = -1;
    public static final String appPackageName = "";

    public static final String fallbackPackageName = "";

    /**
     * Tries the primary package name first and the fallback only on NameNotFoundException; returns
     * null when neither is installed.
     */
    public static PackageInfo getPackageInfo(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(appPackageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            try {
                return context.getPackageManager().getPackageInfo(fallbackPackageName, 0);
            } catch (final PackageManager.NameNotFoundException e1) {
                return null;
            }
        }
    }

    public static boolean isAffectedVersion(final Context context) {
        if (cachedMajorVersion == -1) {
            try {
                final PackageInfo packageInfo = getPackageInfo(context);
                if (packageInfo == null) {
                    // A missing package answers false and leaves the cache at -1.
                    return false;
                }
                final String versionString = packageInfo.versionName;

                Logger2.info("" + versionString);

                final String[] splits = versionString.trim().split("");
                if (splits.length == 4) {
                    cachedMajorVersion = Integer.parseInt(splits[0]);
                } else {
                    cachedMajorVersion = Integer.parseInt(versionString.trim().split(" ")[0]);
                }
            } catch (final Exception ex) {
                Logger2.error("" + ex.getMessage());
                // Any failure in the lookup or the parse answers true and caches nothing, so the
                // next call tries again.
                return true;
            }
        }
        return cachedMajorVersion >= 40 && cachedMajorVersion <= 47;
    }

    @Keep2
    public static boolean shouldHandleNonFqdnBug(final Context context) {
        return isAffectedVersion(context);
    }

    @Keep2
    public static void clearState() {
        cachedMajorVersion = -1;
    }
}
