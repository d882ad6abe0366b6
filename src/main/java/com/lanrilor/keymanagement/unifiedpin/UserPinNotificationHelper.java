package com.lanrilor.keymanagement.unifiedpin;

import android.content.Context;
import android.content.Intent;

import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinInputManager;
import com.lanrilor.sdk.p2p.P2PContext;
import com.lanrilor.util.Logger;
import com.lanrilor.util.SDKBroadcastUtility;

/**
 * This class is Helper class to make work easier while canceling notifications for PIN
 * Assumption is Application context will have implementation of {@link UnifiedPinContext}.
 */

public final class UserPinNotificationHelper {


    private UserPinNotificationHelper() { }


    /**
     * Helper function for cancel pending notifications for input (locking).
     * To cancel notifications, UnifiedPinContext is required.
     * If active context is instance of UnifiedPinContext, locking notification will be cancelled,
     * else nothing will happen
     *
     * @param context - Any context
     */
    public static void cancelPendingInput(final Context context) {
        // A null context or one that is not a UnifiedPinContext is a silent no-op. The check is on
        // context itself, not on its application context.
        if(context  == null || (!(context instanceof  UnifiedPinContext))) {
            return;
        }

        final UnifiedPinInputManager notificationManager = ((UnifiedPinContext)context).getInputManager();
        if(notificationManager != null) {
            notificationManager.cancelNotifyInput();
            Logger.d("PBE: Notification Sync", "cancelling user input if notification is queued");
        }
    }


    /**
     * Brings the PIN input notification up to date: the context's input manager posts it again for
     * the current lock state (UnifiedPinInputManager.notifyInput posts it only while locked).
     * Nothing happens for a null context or one that is not a UnifiedPinContext, as in
     * cancelPendingInput.
     *
     * @param context - Any context
     */
    public static void updateNotification(final Context context) {
        if (context == null || !(context instanceof UnifiedPinContext)) {
            return;
        }
        final UnifiedPinInputManager notificationManager = ((UnifiedPinContext) context).getInputManager();
        if (notificationManager != null) {
            notificationManager.notifyInput();
        }
    }


    /**
     * Helper function copies behavior of cancelPendingInput(), but it sends broadcast,
     * if caller is instance of UnifiedPinContext, then Broadcast with action CLEAR_NOTIFICATION will be sent.
     * Will not do anything if context is not UnifiedPinContext
     *
     * @param context - Android Context, either application context or UnifiedPinContext
     */
    public static void cancelInputOnAllApps(final Context context) {

        // The local cancel always runs, even when the broadcast below is skipped.
        cancelPendingInput(context);
        // The broadcast is sent only when the P2P context is ready and the token factory is
        // locked. The casts need context to be a P2PContext and its application context to be a
        // UnifiedPinContext, or they throw ClassCastException.
        if (context != null && (context instanceof UnifiedPinContext) && ((P2PContext) context).isReady()
                && ((UnifiedPinContext)context.getApplicationContext()).getTokenFactory().isLocked()) {
            Logger.d("PBE: Notification Sync", "triggering channel cancel for user input notification on all apps");
            SDKBroadcastUtility.sendToReceivingPackages(context,
                    new Intent("com.lanrilor.unifiedpin.intent.action.CLEAR_NOTIFICATION")
                            .putExtra("service",
                                    ((UnifiedPinContext) context.getApplicationContext()).getTokenChannel().getServiceComponent(context)));
        }


    }
}
