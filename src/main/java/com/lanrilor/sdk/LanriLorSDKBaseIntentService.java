package com.lanrilor.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.JobIntentService;

import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.storage.PreferenceErrorListener;

import androidx.core.app.NotificationCompat;
import androidx.core.os.UserManagerCompat;

import lib.shared.core.CallbackTask;
import com.lanrilor.util.Logger;
import app.logging5.AnchorAppStatus;
import com.lanrilor.sdk.profile.ApplicationProfile;
import app.logging5.LogConfig;
import com.lanrilor.core.R;
import app.logging6.SdkLogManager;
import app.util2.Logger2;
import app.util2.ErrorReporter2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base service that handles the messages received from the SDK framework and forwards them to the
 * callbacks of the extending class.
 */
public abstract class LanriLorSDKBaseIntentService extends AWJobIntentService {

    private static final String logTag = "AWSDKIntentService";
    private static final String clearAppChannelId = "CLEAR_APP_CHANNEL";

    private ExecutorService executor;
    private AtomicInteger pendingJobCount;

    /**
     * Callback with the application profile for the received profile id.
     *
     * @param context     the application context.
     * @param profileName id of the application profile.
     * @param profileData the application profile.
     */
    public abstract void onApplicationProfile(Context context, String profileName, ApplicationProfile profileData);

    /**
     * Callback with the application configuration.
     *
     * @param appConfig bundle which contains the application configuration
     */
    public abstract void onAppConfigReceived(Bundle appConfig);

    /**
     * Called when an enrollment complete message is received.
     *
     * @param broadcastFrom value of the broadcast_from extra
     */
    public void onEnrollmentComplete(Context context, String broadcastFrom) {
    }

    /**
     * Callback with the status of the anchor app.
     *
     * @param context the application context.
     * @param status  the anchor app status.
     */
    public abstract void onAnchorAppStatus(Context context, AnchorAppStatus status);

    /**
     * Called when an og_update_status message is received.
     */
    public void onOgUpdateStatus(Context context) {
    }

    /**
     * Used to indicate the auto-enrollment completion.
     *
     * @param enrollmentResult the enrollment result.
     */
    public void onAutoEnrollmentFinished(int enrollmentResult) {
    }

    /**
     * Used to indicate a profile broadcast.
     *
     * @param context          the application context.
     * @param groupType        String value of profile category
     * @param groupUuid        String value of profile identity
     * @param isProfileApplied the profile group status of the broadcast
     */
    public void onProfileBroadcast(Context context, String groupType, String groupUuid, boolean isProfileApplied) {
    }

    /**
     * Used to clear the application data.
     *
     * @param context             the application context.
     * @param clearAppRequestCode the reason for the clearing of the application data, may be null.
     */
    public abstract void onClearAppData(final Context context, final ClearReasonCode clearAppRequestCode);

    /**
     * Used to indicate the anchor app has been upgraded.
     *
     * @param context   the application context.
     * @param packageId true if the anchor app was upgraded.
     */
    public abstract void onAnchorAppUpgraded(final Context context, final boolean packageId);

    /**
     * Called when an anchor app check-out message is received.
     */
    public void onAnchorAppCheckOut(Context context) {
    }

    /**
     * Called when an anchor app check-in message is received.
     */
    public void onAnchorAppCheckIn(Context context) {
    }

    private void requestAppLogs(Context context, int logPeriod, int logLevel) {
        try {
            final SDKManager sdkManager = SDKManager.init(this.getApplicationContext());

            Logger.debug("LanriLorSDK", "Uploading Application Logs log period: " + logPeriod + " loglevel: " + logLevel);
            sdkManager.sendAppDataForDiagnosticLog();
            if (logPeriod <= 60) {
                sdkManager.uploadApplicationLogs();
            } else {
                SdkLogManager.instance.startTimedRequest(context, logPeriod, logLevel + 1, true);
            }
        } catch (LanriLorSDKException e) {
            Logger.logException("LanriLorSDK", "Error:", e);
        }
    }

    private void loadAppConfiguration(Context context) {
        try {
            final SDKManager sdkManager = SDKManager.init(context.getApplicationContext());
            final Bundle appConfig = sdkManager.getApplicationConfiguration();

            onAppConfigReceived(appConfig);
        } catch (LanriLorSDKException exception) {
            Logger.logException("LanriLorSDK", "LanriLorSDK exception getting app configuration", exception);
        }
    }

    /**
     * Enqueues work for a service of the given class. If enqueueing fails, the failure is reported and the
     * exception is rethrown.
     *
     * @param context Context object required by JobIntentService.enqueueWork
     * @param intent  Intent to be passed to the service
     * @param service Service class
     */
    public static void enqueueService(Context context, Intent intent, Class service) {
        intent.setClass(context, service);
        final String serviceName = service.getName();
        final int jobId = jobIdFor(service);
        Logger2.debug(logTag, " start background service by class: " + serviceName);
        try {
            JobIntentService.enqueueWork(context, service, jobId, intent);
        } catch (Exception e) {
            boolean isServiceRegistered = isServiceRegistered(context, service);
            String additionalLog = "AWIntentService exists: " + isServiceRegistered + "Device state" + UserManagerCompat.isUserUnlocked(context);
            String failureMessage = additionalLog + " Failed to enqueueWork " + jobId + " error message:" + e.getMessage();
            Logger2.error(logTag, failureMessage);
            ErrorReporter2.report(context, PreferenceErrorListener.PreferenceErrorCode.AW_HUB_SERVICE_ERROR, failureMessage);
            throw e;
        }
    }

    /**
     * Enqueues work for a service of the given class name.
     *
     * @param context     Context object required by JobIntentService.enqueueWork
     * @param intent      Intent to be passed to the service
     * @param serviceName Service class name.
     */
    public static void enqueueServiceByName(Context context, Intent intent, String serviceName) {
        intent.setClassName(context, serviceName);
        try {
            Class serviceClass = Class.forName(serviceName);
            enqueueService(context, intent, serviceClass);
        } catch (ClassNotFoundException classNotFoundEx) {
            Logger.error("LanriLorSDK", "Unable to run intent Service", classNotFoundEx);
        }
    }

    private void syncSdkProfile(Context context) {
        try {
            final SDKManager sdkManager = SDKManager.init(context);
            SdkProfileManager.getInstance(sdkManager).refreshProfile();
        } catch (LanriLorSDKException exception) {
            Logger.logException("LanriLorSDK", "Error fetching and notification of SDK configuration settings", exception);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification createNotification(int titleId, int messageId) {
        NotificationChannel channel = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).getNotificationChannel(clearAppChannelId);
        if (channel != null) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).deleteNotificationChannel(clearAppChannelId);
        }
        NotificationChannelHelper notificationHelperCompat = new NotificationChannelHelper(getApplicationContext());
        notificationHelperCompat.createNotificationChannel("sdk_framework_wipe", getApplicationContext().getString(R.string.awsdk_wipe_notification_channel_name), getApplicationContext().getString(R.string.awsdk_wipe_notification_channel_des), NotificationManager.IMPORTANCE_LOW);

        String title = getApplicationContext().getString(titleId);
        String message = getApplicationContext().getString(messageId);

        return new NotificationCompat.Builder(this, "sdk_framework_wipe")
                .setContentTitle(title)
                .setSmallIcon(R.drawable.generic_notification)
                .setColor(Color.BLACK)
                .setContentText(message)
                .build();
    }

    private static int jobIdFor(Class service) {
        return service.getName().hashCode();
    }

    @SuppressWarnings("deprecation")
    private void handleClearAppData(final Context context, @NonNull final Intent intent) {
        boolean isValidRequest;
        final String messageType = intent.getStringExtra("message_type");
        final String messageToken = intent.getStringExtra("message_token");
        if (messageType == null) {
            return;
        }
        final boolean isLocalClear = intent.getBooleanExtra("is_local_broadcast", false);
        if (isLocalClear) {
            isValidRequest = true;
            Logger2.info("SDKClearApp", "app clear triggered locally");
        } else {
            try {
                final SDKManager sdkManager;
                sdkManager = SDKManager.init(context);
                isValidRequest = sdkManager.isBroadcastTokenValid(messageToken);
                intent.putExtra("clear_app_request_code", ClearReasonCode.ANCHOR_APP);
                Logger2.info("SDKClearApp", "app clear triggered by anchor app");
            } catch (LanriLorSDKException exception) {
                Logger.warning("LanriLorSDK", "Invalid Clear Message" + messageType);
                return;
            }
        }
        if (isValidRequest) {
            final boolean needToClear = intent.getBooleanExtra("need_clear_appdata", false);
            if (needToClear) {
                final ClearReasonCode clearReason = (ClearReasonCode) intent.getSerializableExtra("clear_app_request_code");
                if (clearReason == null)
                    intent.putExtra("clear_app_request_code", ClearReasonCode.UNKNOWN);
                Logger2.info("SDKClearApp", "clear application data received calling onClearMethod in service for reason " + clearReason);
                //reset the package name
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("awSdkEnrolledAnchorAppPkgName", "").apply();
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("awSdkEnrolledAnchorAppPkgNameVersion", "").apply();
                onClearAppData(context, clearReason);
            }
        } else {
            Logger.debug("LanriLorSDK", "Intent: " + messageType + " dropped. Insufficient data to process");
        }
    }

    private static boolean isServiceRegistered(Context context, Class service) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            final ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, service),
                    PackageManager.MATCH_DIRECT_BOOT_AWARE | PackageManager.MATCH_DIRECT_BOOT_UNAWARE);
            return serviceInfo != null;
        } catch (PackageManager.NameNotFoundException exception) {
            return false;
        }
    }

    /**
     * Handles a local or anchor app clear request.
     */
    private void handleClearMessage(Intent intent) {
        Log.d("LanriLorSDK", "handleClearMessage");
        handleClearAppData(getApplicationContext(), intent);
    }

    /**
     * Forwards an anchor app check-in to onAnchorAppCheckIn.
     */
    private void handleAnchorAppCheckIn() {
        Log.d("LanriLorSDK", "onAnchorAppCheckIn");
        onAnchorAppCheckIn(getApplicationContext());
    }

    /**
     * Forwards an anchor app check-out to onAnchorAppCheckOut.
     */
    private void handleAnchorAppCheckOut() {
        Log.d("LanriLorSDK", "onAnchorAppCheckOut");
        onAnchorAppCheckOut(getApplicationContext());
    }

    /**
     * For checking when to shut the service.
     * If no work left, stop the foreground and stop the service.
     *
     * @return always null
     */
    public Void onTaskComplete() {
        int remainingJobs = pendingJobCount.decrementAndGet();
        if (remainingJobs == 0) {
            stopForeground(true);
            stopSelf();
        }
        return null;
    }


    @Override
    public void onHandleWork(Intent intent) {
        if(intent == null)
            return;
        try {
            final Context context = getApplicationContext();
            final String messageType = intent.getStringExtra("message_type");
            Logger.debug("LanriLorSDK", "Received LanriLorSDKIntentService intent of messageType: " + messageType);
            if (!TextUtils.isEmpty(messageType)) {
                switch (messageType) {
                    case "application_profile":
                        String profileName = intent.getStringExtra("profile_id");
                        if (profileName != null && profileName.length() > 0) {
                            final ApplicationProfile applicationProfile = SDKManager.init(context).getApplicationProfile();
                            onApplicationProfile(context, profileName, applicationProfile);
                        }
                        break;
                    case "app_config_changed":
                        loadAppConfiguration(context);
                        break;
                    case "req_app_logs":
                        requestAppLogs(context, intent.getIntExtra("log_period", 0), intent.getIntExtra("log_level", 0));
                        break;
                    case "sdk_profile_broadcast":
                        syncSdkProfile(context);
                        break;
                    case "anchor_app_status":
                        final AnchorAppStatus anchorAppStatus = SDKManager.init(context).getAnchorAppStatus();
                        onAnchorAppStatus(context, anchorAppStatus);
                        break;
                    case "clear_app_data":
                        handleClearAppData(context, intent);
                        break;
                    case "og_update_status":
                        onOgUpdateStatus(context);
                        break;
                    case "com.lanrilor.intent.action.auto_enrollment_finished":
                        onAutoEnrollmentFinished(1);
                        break;
                    case "enrollment_complete":
                        onEnrollmentComplete(context, intent.getStringExtra("broadcast_from"));
                        break;
                    case "profile_broadcast":
                        String profileGroupType = intent.getStringExtra("profileGroupType");
                        String profileGroupUuid = intent.getStringExtra("profileGroupUUID");
                        boolean isProfileApplied = intent.getBooleanExtra("profileGroupStatus", false);
                        // apply the log level of an updated logging profile
                        if (profileGroupType.equals("LoggingSettingsV2") && isProfileApplied) {
                            final LogConfig loggingSettings = SDKManager.init(context).getLoggingSettings();
                            if (loggingSettings.isEnabled()) {
                                SdkLogManager.instance.setLogLevel(loggingSettings.getLevel());
                            } else
                                SdkLogManager.instance.setLogLevel(7);
                        }
                        onProfileBroadcast(context, profileGroupType, profileGroupUuid, isProfileApplied);
                        break;
                    case "anchor_app_check_in":
                        onAnchorAppCheckIn(context);
                        break;
                    case "anchor_app_check_out":
                        onAnchorAppCheckOut(context);
                        break;
                    case "anchor_app_upgraded":
                        boolean anchorappUpgrade = intent.getBooleanExtra("is_anchorapp_upgrade", false);
                        onAnchorAppUpgraded(context, anchorappUpgrade);
                        break;
                    default:
                        Logger.warning("LanriLorSDK", "Invalid Message" + messageType);
                        break;
                }
            }
        } catch (LanriLorSDKException exception) {
            Logger.logException("LanriLorSDK", "LanriLorSDK Invalid Intent", exception);
        }

    }

    @Override
    public void onCreate(){
        pendingJobCount = new AtomicInteger(0);
        executor = Executors.newSingleThreadExecutor();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start service in foreground. Same Notification ID will be used for all operations to hide multiple notification in status bar.
        if (intent == null) // OS might send us null
            return super.onStartCommand(intent, flags, startId);

        String messageType = intent.getStringExtra("message_type");
        if(messageType != null) {
            switch (messageType) {
                case "clear_app_data":
                        pendingJobCount.incrementAndGet();
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            startForeground(1, createNotification(R.string.notification_title_enterprise_wipe, R.string.notification_text_enterprise_wipe));
                        }
                        CallbackTask work = new CallbackTask(()->handleClearMessage(intent), this::onTaskComplete);
                        executor.submit(work);
                        return START_NOT_STICKY;
                case "anchor_app_check_in":
                        pendingJobCount.incrementAndGet();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForeground(1, createNotification(R.string.notification_title_checkin, R.string.notification_text_checkin));
                        }
                        CallbackTask checkinWork = new CallbackTask(()->handleAnchorAppCheckIn(), this::onTaskComplete);
                        executor.submit(checkinWork);
                        return START_NOT_STICKY;
                case "anchor_app_check_out":
                    pendingJobCount.incrementAndGet();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForeground(1, createNotification(R.string.notification_title_checkout, R.string.notification_text_checkout));
                    }
                    CallbackTask checkoutWork = new CallbackTask(()->handleAnchorAppCheckOut(), this::onTaskComplete);
                    executor.submit(checkoutWork);
                    return START_NOT_STICKY;
                default:
                    return super.onStartCommand(intent, flags, startId);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
