package com.lanrilor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * This class is registered broadcast receiver to receive information about LanriLor managed status.
 */

public abstract class ManagedAppInfoReceiver extends BroadcastReceiver {


	/**
	 * Broadcast action name to intercept changes in enrollment status.
	 */
	public static final String ACTION_MANAGEMENT_STATUS = "com.lanrilor.android.MANAGEMENT_STATUS_ACTION";

	/**
	 * Intent Extra key indicating whether enrollment status is changed.
	 */
	public static final String EXTRA_MANAGEMENT_STATUS_CHANGE = "management_status_change";

    /**
     * Broadcast action name to intercept changes in app configuration.
     */
	public static final String ACTION_MANAGEMENT_CONFIG = "com.lanrilor.android.MANAGEMENT_CONFIG_ACTION";

    /**
     * Intent Extra key to intercept changes in application configuration key.
     */
    public static final String EXTRA_MANAGED_CONFIGURATION = "managed_configuration";

    /**
     * Broadcast action name to request for app configuration.
     */
	public static final String ACTION_MANAGED_APP_CONFIG_REQUEST = "com.lanrilor.android.MANAGED_APP_CONFIG_REQUEST";

    /**
     * Broadcast action name to request for status.
     */
	public static final String ACTION_MANAGED_APP_STATUS_REQUEST = "com.lanrilor.android.MANAGED_APP_STATUS_REQUEST";

    /**
     * Intent Extra key to send application packagename to get the managed configuration.
     */
    public static final String EXTRA_MANAGED_APP_CONFIG_PACKAGE = "com.lanrilor.android.MANAGED_APP_CONFIG_PACKAGE_EXTRA";

    /**
     * A utility to request the application configuration for a specified package name.
     */
    public static void requestAppConfig(Context context, String packageName) {
        // The broadcast names no target package or permission; it is matched by action alone.
        Intent intent = new Intent();
        intent.setAction(ACTION_MANAGED_APP_CONFIG_REQUEST);
        intent.putExtra(EXTRA_MANAGED_APP_CONFIG_PACKAGE, packageName);
        context.sendBroadcast(intent);
        // The requested package name is used as the log tag.
        Log.d(packageName, "Sending request for app config.");
    }

    /**
     * A utility to request the application status - enrolled or not.
     */
    public static void requestAppManagementStatus(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_MANAGED_APP_STATUS_REQUEST);
        context.sendBroadcast(intent);
        Log.d("AW_SDK", "Sending request for app management status.");
    }

    /**
     * Receives the status of the enrollment.
     */
    public abstract void onManagementStatusChanged(Context context, boolean status);

    /**
     * Receives the managed configuration.
     */
    public abstract void onManagedConfigurationChanged(Context context, String config);

    /**
     * Receives the broadcast and calls either of the above methods depending on received action.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // contentEquals is an exact, case-sensitive match; other actions are ignored.
        if (intent.getAction().contentEquals(ACTION_MANAGEMENT_CONFIG)) {
            // config is null when the extra is absent and is passed on as is.
            String config = intent.getStringExtra(EXTRA_MANAGED_CONFIGURATION);
            onManagedConfigurationChanged(context, config);
        } else if (intent.getAction().contentEquals(ACTION_MANAGEMENT_STATUS)) {
            // A missing extra reads as false.
            boolean status = intent.getBooleanExtra(
                    EXTRA_MANAGEMENT_STATUS_CHANGE, false);
            onManagementStatusChanged(context, status);
        }
    }

}
