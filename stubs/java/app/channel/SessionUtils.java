package app.channel;

import android.content.Context;

/**
 * Stand-in for the SDK's session check against the agent app (another program that holds the device's
 * app sessions). A plain stand-in with only what NotificationUtils.handleAccessError calls: the agent's
 * session store can't be had here, so no session is ever confirmed and the access check stays in force.
 * isAvailable (BaseP2PChannel.isAvailableFor) gives the closed answer too: no peer is ever available; the
 * provider and P2P gates (getPackageName, currentUser, isSessionValid, getSessionId) answer none/false.
 */
public final class SessionUtils {

    private SessionUtils() {
    }

    /** Always false: no session of the agent app is known to this build. */
    public static boolean checkSession(String session, Context context) {
        return false;
    }

    /** Always false: the agent's session store is not here, so no peer app is available for a channel. */
    public static boolean isAvailable(String packageName, Context context) {
        return false;
    }

    /** None: the agent's session store is not here, so no calling package is identified. */
    public static String getPackageName(Context context) {
        return null;
    }

    /** None: no session user is known to this build. */
    public static String currentUser(Context context) {
        return null;
    }

    /** Always false: no session of a peer app is ever confirmed. */
    public static boolean isSessionValid(String packageName, Context context) {
        return false;
    }

    /** None: no session id is known to this build. */
    public static String getSessionId(Context context) {
        return null;
    }

    /** Nothing: no agent session store is here to be told that the stored settings changed. */
    public static void notifySettingsChanged() {
    }
}
