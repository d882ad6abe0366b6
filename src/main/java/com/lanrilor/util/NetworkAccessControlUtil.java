/*
 * Records whether network access is currently allowed and announces changes in-process.
 * updateNetworkAccess asks NetworkAccessValidator for a fresh decision, stores it in the shared
 * static flag, and broadcasts the new value on a local broadcast only when it differs from the
 * stored one.
 */
package com.lanrilor.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class NetworkAccessControlUtil {
    public static String validityChangedAction = "com.lanrilor.sdk.network_access_validity_changed";
    public static String validityExtraKey = "is_network_access_valid";

    /**
     * Starts false, so a first update that yields false sends no broadcast, while one that yields
     * true does.
     */
    private static boolean networkAccessValid;

    private NetworkAccessControlUtil() {
    }


    public static boolean isNetworkAccessValid() {
        return networkAccessValid;
    }


    public static void updateNetworkAccess(Context context) {
        boolean isNetworkAccessAllowed = new NetworkAccessValidator().isNetworkAccessAllowed(context);
        // Broadcasting only on a change stops receivers from being woken by repeated identical
        // results.
        if (isNetworkAccessAllowed != networkAccessValid) {
            networkAccessValid = isNetworkAccessAllowed;
            broadcastValidity(context);
        }
    }

    private static void broadcastValidity(Context context) {
        Intent intent = new Intent(validityChangedAction);
        intent.putExtra(validityExtraKey, networkAccessValid);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
