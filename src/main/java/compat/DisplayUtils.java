package compat;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Display measurements that include the system decorations.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Fills metrics with the real size of the activity's display, system bars included (the caller
     * subtracts its root view's height from it to get the decor height).
     */
    public static void getRealMetrics(Activity activity, DisplayMetrics metrics) {
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
    }
}
