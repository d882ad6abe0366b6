// Stand-in for the Mobile Flows SDK (an outside engine, served by no registry): only the members the tree calls.
// It holds no flows or connectors, signs nothing in and passes no check.
package vendor.mobileflows.logging;

import android.util.Log;

/** The SDK's log calls, written to the platform log. */
public final class Logger {
    private Logger() {
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public static void error(String tag, Throwable t, String format, Object... args) {
        Log.e(tag, String.format(format, args), t);
    }
}
