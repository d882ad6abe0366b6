/*
 * Routes broadcasts to background jobs. onReceive treats the legacy enroll-complete action as a
 * generic SDK broadcast and sends every other non-SDK action to handlePackageRemoved. For SDK
 * actions it tags the intent, points it at the app's service class for some message types, and
 * hands it to JobRunner; when runJob returns null, the intent goes to onUnhandledEvent. The static
 * helpers derive per-app action and class names from the package name, and the anchor-app helpers
 * post upgrade or clear-data intents through the same JobRunner.
 */
package com.lanrilor.sdk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.util2.Logger2;

import app.work.JobRunner;

import java.util.List;

/**
 * <code>AbstractSDKBroadcastReceiver</code> class is used to receive SDK broadcast
 * messages and delegate them to jobs. Events that no job handles are passed to
 * {@link #onUnhandledEvent(Intent)}.
 *
 */
public class AbstractSDKBroadcastReceiver extends BroadcastReceiver {


    @Deprecated
    public static final String ACTION_ENROLL_COMPLETE = "com.lanrilor.enrollment.NOTIFYENROLLCOMPLETE";

    /**
     * Changes the given intent in place, pointing it at this app's service class and flagging it
     * for clearing app data; the method sends nothing itself.
     */
    public static void prepareClearAppData(Context context, Intent intent) {
        Logger2.debug("LanriLorSDK", "sending intent to service to clear app data");
        intent.setClassName(context, getServiceClassName(context));
        intent.putExtra("need_clear_appdata", true);
    }


    /**
     * Package "com.example.app" gives "com.example.app.LanriLorSDKIntentService".
     */
    public static final String getServiceClassName(Context context) {
        return context.getPackageName() + ".LanriLorSDKIntentService";
    }

    /**
     * For package com.example.app this gives com.example.app.airwatchsdk.BROADCAST.
     */
    public static final String getBroadcastAction(Context context) {
        return context.getPackageName() + ".airwatchsdk.BROADCAST";
    }

    public static String getLauncherBroadcastAction(Context context) {
        return context.getPackageName() + ".airwatchsdk.LAUNCHER_BROADCAST";
    }

    /**
     * Refreshes the SDK binding and informs the SDK client that the anchor app was upgraded.
     *
     * @param context - Context
     */
    public static void notifyAnchorAppUpgraded(final Context context) {

        // The work runs on a new thread so the caller returns at once. If refreshBinding throws,
        // the upgrade intent is not sent and only an error is logged.
        new Thread(() -> {
            try {
                SDKManager.refreshBinding(context);
                Intent intent = new Intent("com.lanrilor.sdk.INTENT_ANCHORAPP_UPGRADED");
                intent.putExtra("message_type", "anchor_app_upgraded");
                intent.putExtra("is_anchorapp_upgrade", true);
                JobRunner.runJob(context, intent);
            } catch (LanriLorSDKException e) {
                Logger2.error("LanriLorSDK", "Login: error retrieving the data; " + e.getMessage());
            }
        }).start();

    }

    public final String getServiceClassNameFor(Context context) {
        return getServiceClassName(context);
    }

    public final void handlePackageRemoved(Context context, Intent intent) {
        String intentAction = intent.getAction();
        String packageName = intent.getData().getSchemeSpecificPart();
        // Processing continues only for a full removal of the enrolled anchor package; any other
        // action or package returns here.
        if (!Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(intentAction) || !SDKManager.isEnrolledAnchorAppPackage(context, packageName)) {
            return;
        }

        Logger2.verbose("LanriLorSDK", "Handling package action intent. Package name: " + packageName + "; Action is: " + intentAction + "; isReplacing: " +
                false);
        // The removal is reported as an anchor-app event with the upgrade flag false, before any
        // workspace handling.
        sendAnchorAppUpgradeBroadcast(context, false);
        if (packageName.equalsIgnoreCase("com.lanrilor.workspace") ||
                packageName.equalsIgnoreCase("com.lanrilor.vmworkspace")) {
            String tempPackageName = context.getPackageName();
            List<ResolveInfo> launcherActivities = AppIconHideService.queryWorkspaceActivities(context, tempPackageName);
            for (ResolveInfo resolveInfo : launcherActivities) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                // Each workspace-launcher activity name with "_WS" removed names the standard
                // component to re-enable, so x.MainActivity_WS gives x.MainActivity. DONT_KILL_APP
                // keeps the process running while components change.
                ComponentName componentName = new ComponentName(tempPackageName, activityInfo.name.replace("_WS",
                        ""));

                context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager
                        .COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }

            Intent broadcastIntent = new Intent();
            broadcastIntent.putExtra("message_type", "clear_app_data");
            broadcastIntent.putExtra("need_clear_appdata", true);
            // Marked local, unlike intents received in onReceive, which set this flag to false.
            broadcastIntent.putExtra("is_local_broadcast", true);
            broadcastIntent.putExtra("clear_app_request_code", ClearReasonCode.ANCHOR_APP_UN_INSTALLED);
            Logger2.warn("LanriLorSDK", "Perform Clear App Data due to anchor app uninstallation");
            JobRunner.runJob(context, broadcastIntent);

        }
    }

    /**
     * True only for the app's two package-derived actions and the two fixed SDK actions; matching
     * is exact and case-sensitive.
     */
    public final boolean isSdkAction(Context context, String intentAction) {
        return intentAction.equals(getBroadcastAction(context)) || intentAction.equals(getLauncherBroadcastAction(context)) || intentAction.equals("com.lanrilor.sdk.PROFILE_BROADCAST_ACTION") || intentAction.equals("com.lanrilor.sdk.BROADCAST");
    }

    /**
     * onUnhandledEvent is called when no job handles the received intent.
     *
     * @param event - Intent
     */
    public void onUnhandledEvent(final Intent event) {
        Logger2.debug("LanriLorSDK", "Unable to recognise the event, delegated to application " + event);
    }

    /**
     * Handed to JobRunner as a job rather than sent with sendBroadcast.
     */
    public final void sendAnchorAppUpgradeBroadcast(Context context, boolean isAnchorAppUpgraded) {
        Logger2.verbose("LanriLorSDK", "Send broadcast to inform apps about the AnchorApp upgrade. isUpgrade : " + isAnchorAppUpgraded);
        Intent anchorAppUpgradeIntent = new Intent("com.lanrilor.sdk.INTENT_ANCHORAPP_UPGRADED");
        anchorAppUpgradeIntent.putExtra("message_type", "anchor_app_upgraded");
        anchorAppUpgradeIntent.putExtra("is_anchorapp_upgrade", isAnchorAppUpgraded);
        JobRunner.runJob(context, anchorAppUpgradeIntent);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        String intentAction = intent.getAction();
        Logger2.verbose("LanriLorSDK", "Received broadcast for action:" + intentAction);
        // Only the local variable is replaced; the received intent keeps its original action.
        // Later checks therefore see the generic SDK action, while the job gets the original
        // action plus the added message_type and source extras.
        if (ACTION_ENROLL_COMPLETE.equals(intentAction)) {
            intent.putExtra("message_type", "enrollment_complete").putExtra("broadcast_from", "com.lanrilor.androidagent");
            intentAction = "com.lanrilor.sdk.BROADCAST";
        }

        if (!isSdkAction(context, intentAction)) {
            Logger2.info("LanriLorSDK", "Received non sdk broadcast event");
            // Every non-SDK action ends up here, and all but a full removal of the anchor package
            // are ignored.
            handlePackageRemoved(context, intent);
            return;
        }

        String serviceClassNameFor = getServiceClassNameFor(context);
        // Set false for received broadcasts; the anchor-removal path builds its own intent with
        // true.
        intent.putExtra("is_local_broadcast", false);
        String messageType = intent.getStringExtra("message_type");
        if ("clear_app_data".equals(messageType)) {
            Logger2.debug("LanriLorSDK", "Prepare clear app before triggering job");
            prepareClearAppData(context.getApplicationContext(), intent);
        } else if ("anchor_app_check_out".equals(messageType) || "anchor_app_check_in".equals(messageType)) {
            // Check-in and check-out intents get the service target but not the clear-data flag.
            intent.setClassName(context, serviceClassNameFor);
            Logger2.debug("LanriLorSDK", "Prepare before triggering checkin/checkout");
        }
        // A null result from runJob is taken to mean no job accepted the intent, which then falls
        // back to the overridable onUnhandledEvent.
        if (JobRunner.runJob(context, intent) == null) {
            Logger2.info("LanriLorSDK", "Delegate to unhandled event to application");
            onUnhandledEvent(intent);
        } else {
            Logger2.info("LanriLorSDK", "Delegated broadcast to jobManager");
        }


    }
}
