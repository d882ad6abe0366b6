package config;

import android.os.Build;

/**
 * What kind of build the app runs as (app.util2.NetworkUtils.isNetworkConnected).
 */
public final class BuildInfo {

    private BuildInfo() {
    }

    /**
     * @return true on the test host (Robolectric reports "robolectric" as the build fingerprint),
     *         where the network state is the one the tests set (NetworkUtils.setNetworkEnabled)
     */
    public static boolean isTestMode() {
        return "robolectric".equals(Build.FINGERPRINT);
    }
}
