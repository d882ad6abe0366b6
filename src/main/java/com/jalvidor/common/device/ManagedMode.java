package com.jalvidor.common.device;

import com.jalvidor.injection.ObjectGraphController;

/**
 * Query methods to find out whether the current device is operating in "Managed Mode".
 */
public class ManagedMode {
    /**
    * Check to see if the application is operating in managed mode.
    */
    public static boolean isManaged() {
        // Delegates to the managed configuration from the object graph.
        return ObjectGraphController.getObjectGraph().getManagedConfig().isManaged();
    }

    /**
     * Check to see if a policy is active.
     */
    public static boolean isPolicyActive() {
        // AccountManager2.isManaged(): a console policy exists and is being synced.
        return ObjectGraphController.getObjectGraph().getPolicyManager().isManaged();
    }

    /**
     * Check to see if the authentication mode is stand-alone.
     *
     * @return true if standalone, false otherwise
     */
    public static boolean isStandAlone() {
        // Comparing from the literal side cannot throw. A missing key defaults to "", which gives
        // false.
        return "standAlone".equals(
                // The SDK context's preferences, where SDKBaseActivityDelegate reads the same mode.
                com.lanrilor.sdk.context.SDKContextManager.getInstance().getPreferences()
                        .getString("authentication_mode", ""));
    }
}
