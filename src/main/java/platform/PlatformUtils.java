package platform;

import android.os.Build;

/**
 * Answers about what the Android version the app runs on allows or requires.
 */
public final class PlatformUtils {

    private PlatformUtils() {
    }

    /**
     * Whether starting an activity from a context that is not an activity needs
     * {@link android.content.Intent#FLAG_ACTIVITY_NEW_TASK}: every version does but 7.0 to 8.1,
     * which let such starts through without it.
     */
    public static boolean isNewTaskRequired() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Whether the usage stats service reports the app's standby bucket
     * ({@link android.app.usage.UsageStatsManager#getAppStandbyBucket()}, Android 9 and later).
     */
    public static boolean isUsageStatsSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Whether the device runs Android 9 (P) or later, where notification channel groups can be
     * blocked by the user.
     */
    public static boolean isAtLeastP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Whether a scheduled job can be marked important while the app is in the foreground
     * ({@link android.app.job.JobInfo.Builder#setImportantWhileForeground}, Android 9 and later).
     */
    public static boolean supportsImportantWhileForeground() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
