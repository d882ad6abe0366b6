/*
 * Assembles a multi-section text report of device, enrollment, app and log state for diagnostics.
 * buildReport writes the identity and configuration lines itself. It then appends, in a fixed
 * order, the custom mailbox section, the ring log contents, and the power, app standby and
 * permission sections produced by the other methods. A section helper returns an empty string when
 * its data source is missing, so that section is simply left out. getPermissionsInfo pulls in
 * getNotificationsInfo, which uses getSingleAccountId to decide whether per-account notification
 * details are shown.
 */
package com.jalvidor.common.logging;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.PeriodicSync;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.context.SDKContext;
import com.jalvidor.common.app.v26support.NotificationType;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import app.di4.AppComponent;

import app.lifecycle.AccountLists;
import app.security.SecurityInfoProvider;

import app.logging11.Logger2;

import app.mail.store.AccountProtocolCache;

import app.notification.NotificationChannelManager;

import app.permissions.PermissionUtils;

import app.ui2.SharedPreferencesKt;

import annotation2.Annotated;
import annotation2.Keep2;
import annotation2.NonNull2;

import app.utils.DatabaseUtils2;
import com.jalvidor.common.device.Device;
import environment.Environment2;

import passcode.BasePasscodeManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.IOUtils;

import v.w0_2;

/**
 * Builds strings of device and app information to be included in the logs.
 */
public final class DeviceInfoReporter {
    /**
     * Default for every preference lookup in buildReport, so a missing key prints this text rather
     * than null.
     */
    @Keep2
    public static final String NOT_AVAILABLE = "Not available";

    @Keep2
    public static final String CONSOLE_URL_LABEL = "CONSOLE URL = ";

    @Keep2
    public static final String ENROLLMENT_GROUP_LABEL = "ENROLLMENT GROUP ID = ";

    @Keep2
    public static final String SDK_VERSION_LABEL = "LANRILOR SDK VERSION = ";

    @Keep2
    public static final String VERBOSE_LOGS_LABEL = "VERBOSE LOGS = ";

    /**
     * Build both a device info header and the ring log contents and return them as a single string
     * that can be easily dumped to a file.
     */
    @Annotated
    @NonNull2
    public String buildReport(@NonNull2 final Context context) {

        // The SDK context and passcode manager are fetched from the app component on each call;
        // the SDK preferences supply the console version, host and group id lines.
        SDKContext sdkContext = AppComponent.getInstance().getSdkContextManager().getSdkContext();
        BasePasscodeManager passcodeManager = AppComponent.getInstance().getPasscodeManager();
        StringBuilder sb = new StringBuilder();
        // Lines are separated by explicit '\n' appends; the custom mailbox, power, standby and
        // permission sections end with their own newlines, so nothing extra is added between them.
        sb.append("DEVICE ID = ").append(Device.getDeviceId(context))
            .append('\n').append("MANUFACTURER = ").append(Build.MANUFACTURER)
            .append('\n').append("MODEL = ").append(Build.MODEL)
            .append('\n').append("SDK VERSION = ").append(Build.VERSION.SDK_INT)
            .append('\n').append("COMPROMISED = ").append(Device.isCompromised(context))
            .append('\n').append("APP VERSION CODE = ").append(2889)
            .append('\n').append("APP VERSION NAME = ").append("26.09.1.231").append('\n')
            .append(SDK_VERSION_LABEL).append("26.06")
            .append("\nSTANDALONE = ").append(Environment2.isStandalone())
            .append("\nENROLLED VIA NON ANCHOR APP = ").append(Environment2.isEnrolledViaNonAnchorApp())
            .append("\nANCHOR APP = ")
            .append(SharedPreferencesKt.defaultSharedPreferences(context).getString("awSdkEnrolledAnchorAppPkgName", NOT_AVAILABLE))
            .append("\nDEVICE OWNER = ")
            // The management mode as SecurityInfoProvider.managementInfo reads it from the device policy manager.
            .append("device_owner".equals(SecurityInfoProvider.Companion.getValue(context).getManagementInfo().getManagementMode()))
            .append("\nPROFILE OWNER = ")
            .append("profile".equals(SecurityInfoProvider.Companion.getValue(context).getManagementInfo().getManagementMode()))
            .append("\nCONSOLE VERSION = ").append(sdkContext.getPreferences()
            .getString("console_version", NOT_AVAILABLE)).append('\n')
            .append(CONSOLE_URL_LABEL)
            .append(sdkContext.getPreferences().getString("host", NOT_AVAILABLE))
            .append('\n').append(ENROLLMENT_GROUP_LABEL)
            .append(sdkContext.getPreferences().getString("groupId", NOT_AVAILABLE))
            .append("\nSDK Device UID =  ").append(LanriLorDevice.getAwDeviceUid(context))
            .append("\nPASSCODE ENABLED = ").append(passcodeManager.hasStoredPasscode()).append('\n')
            .append(getCustomMailboxInfo(context))
            .append("AUTO-REFRESH FOLDERS = ")
            .append(EmailPreferences.getInstance(context).isAutoRefreshEnabled() ? "true" : "false").append('\n')
            .append(VERBOSE_LOGS_LABEL)
            .append(Logger2.isLoggingEnabled()).append('\n')
            .append(getRingLogContents())
            .append(getPowerInfo(context))
            .append(getAppStandbyInfo(context))
            .append(getPermissionsInfo(context));

        return sb.toString();
    }

    /**
     * Returns the account ID if only one account is present. Returns -1 otherwise.
     */
    public final long getSingleAccountId(@NonNull2 final Context context) {
        // -1 stands for zero or several visible accounts: ids [7] give 7, while [] or [3, 9] give
        // -1; getNotificationsInfo checks for exactly this value.
        final List<Long> accountIds = Account.getVisibleAccountIds(context);
        return (accountIds.size() == 1) ? accountIds.get(0) : -1;
    }

    /**
     * Dump information about recent app standby changes.
     */
    @NonNull2
    @w0_2(api = Build.VERSION_CODES.P)
    public final String getAppStandbyInfo(@NonNull2 final Context context) {
        // An unsupported platform or a missing usage stats service gives an empty section, so
        // buildReport adds nothing for standby.
        if (!DatabaseUtils2.isAppStandbySupported()) {
            return "";
        }

        final UsageStatsManager usageStats = (UsageStatsManager) context
                .getSystemService(Context.USAGE_STATS_SERVICE);

        if (usageStats == null) {
            return "";
        }

        final StringBuilder info = new StringBuilder();
        info.append("-- App Standby Info --\n");
        // The current bucket is printed first, before any history of changes.
        info.append("Boxer is in ").append(getBucketName(usageStats.getAppStandbyBucket()));
        info.append('\n');

        // Look at the events of the last 3 days and list at most 10 bucket changes.
        final long currentTime = System.currentTimeMillis();
        // The window covers the three days before now, and only this app's own events are
        // returned.
        final UsageEvents recentEvents = usageStats.queryEventsForSelf(
                currentTime - DateUtils.DAY_IN_MILLIS * 3,
                currentTime);

        int eventCount = 0;
        while (recentEvents.hasNextEvent()) {
            // getNextEvent fills in the Event passed to it, so one is supplied for each step of
            // the iteration.
            UsageEvents.Event event = new UsageEvents.Event();
            recentEvents.getNextEvent(event);
            // Only bucket changes are listed; other event types are skipped and do not count
            // toward the cap of 10.
            if (event.getEventType() == UsageEvents.Event.STANDBY_BUCKET_CHANGED) {
                // The list heading is written only on the first matching event, so no heading
                // appears when the bucket never changed.
                if (eventCount == 0) {
                    info.append("Recent bucket change list: \n");
                }
                info.append("Bucket Type: " + getBucketName(event.getAppStandbyBucket()) + ',');
                info.append(" TimeStamp: " +  event.getTimeStamp());
                info.append('\n');
                eventCount++;
                // cap it off at 10 events.
                if (eventCount == 10) {
                    break;
                }
            }
        }

        // The closing marker and blank line are written even when no changes were listed.
        info.append("-- End App Standby info --\n\n");
        return info.toString();
    }

    /**
     * @return the string of information about custom mailboxes
     */
    public final String getCustomMailboxInfo(@NonNull2 final Context context) {
        final StringBuilder sb = new StringBuilder();
        List<com.jalvidor.unified.providers.Account> accounts = AccountLists.getAccounts(context);

        // An account produces a line only if it is not excluded, has a cached protocol, maps to a
        // system account and has a periodic sync; any failed check skips it silently.
        for(com.jalvidor.unified.providers.Account boxerAccount : accounts) {
            if (!boxerAccount.isExcluded()) {
                long accountId = ContentUris.parseId(boxerAccount.uri);
                String protocol = AccountProtocolCache.getProtocolById(context, accountId);
                if(!TextUtils.isEmpty(protocol)) {
                    android.accounts.Account account = EmailProvider.findAccount(context,
                            boxerAccount.getEmailAddress(), protocol);
                    if (account != null) {
                        PeriodicSync syncInfo = EmailProvider.getPeriodicSync(account);
                        if (syncInfo != null) {
                            // The mailbox ids come from the sync's extras; when there are none the
                            // line reports 0 mailboxes.
                            long[] mailboxes = Mailbox.getMailboxIds(syncInfo.extras);
                            // The heading goes in before the first line, and only while the buffer
                            // is still empty and this account has mailbox ids, so it is never
                            // repeated.
                            if(mailboxes != null && sb.length() == 0) {
                                sb.append("-- CUSTOM MAILBOX INFO --\n");
                            }
                            // For example, a sync with 3 mailbox ids and a period of 900 gives
                            // "Account with 3 mailbox(es) syncing in custom mailbox(es) at an
                            // interval of 900 seconds".
                            sb.append("Account with ").append(mailboxes != null ? mailboxes.length : 0)
                                    .append(" mailbox(es) syncing in custom mailbox(es) at an interval of ")
                                    .append(syncInfo.period).append(" seconds\n");
                        }
                    }
                }
            }
        }
        // The end marker is added only if something was written, so with no qualifying syncs the
        // method returns an empty string.
        if(sb.length() > 0) {
            sb.append("-- END CUSTOM MAILBOX INFO --\n");
        }
        return sb.toString();
    }

    /**
     * @return a string describing the current notification status in the app
     */
    public final String getNotificationsInfo(PermissionUtils permissionChecker, @NonNull2 Context context) {
        NotificationChannelManager notificationManager = AppComponent.getInstance().getNotificationChannelManager();
        final StringBuilder sb = new StringBuilder();

        if (DatabaseUtils2.isNotificationsSupported()) {
            // The first value is the notification permission result, which lands right after the
            // "Notifications: " label written by getPermissionsInfo.
            sb.append(permissionChecker.hasPostNotificationsPermission(context)).append('\n');

            long accountId = getSingleAccountId(context);
            // Per-channel details are given only when exactly one visible account exists, because
            // the account channel is built from that single id.
            if (accountId != -1) {
                sb.append("\tEmail notifications: ")
                    .append(notificationManager.describe(new NotificationType("ACCOUNT", accountId)))
                    .append('\n');

                sb.append("\tCalendar notifications: ")
                    .append(notificationManager.describe(new NotificationType("CALENDAR_PAST")))
                    .append('\n');
            }

            sb.append(notificationManager.getSummary()).append('\n');
        } else {
            // Without notification support, only the channel manager summary is written.
            sb.append(notificationManager.getSummary()).append('\n');
        }

        return sb.toString();
    }

    /**
     * @return a string describing the current permission status in the app
     */
    @Keep2
    @NonNull2
    public String getPermissionsInfo(@NonNull2 final Context context) {
        final StringBuilder sb = new StringBuilder();
        // Each line shows whether the permission checker finds that permission granted; the last
        // entry embeds the whole block from getNotificationsInfo.
        PermissionUtils permissionChecker = AppComponent.getInstance().getPermissionUtils();

        sb.append("-- Permissions Info --\n");
        sb.append("Calendar read: ").append(permissionChecker.hasReadCalendarPermission(context))
            .append("\nCalendar write: ").append(permissionChecker.hasWriteCalendarPermission(context))
            .append("\nContacts read: ").append(permissionChecker.hasReadContactsPermission(context))
            .append("\nContacts write: ").append(permissionChecker.hasWriteContactsPermission(context))
            .append("\nCall: ").append(permissionChecker.hasCallPhonePermission(context))
            .append("\nPhone state: ").append(permissionChecker.hasReadPhoneStatePermission(context))
            .append("\nStorage: ").append(permissionChecker.hasWriteExternalStoragePermission(context))
            .append("\nCamera: ").append(permissionChecker.hasCameraPermission(context))
            .append("\nNotifications: ").append(getNotificationsInfo(permissionChecker, context));
        sb.append("-- End Permissions Info --\n\n");
        return sb.toString();
    }

    @NonNull2
    public final String getPowerInfo(@NonNull2 final Context context) {
        final PowerManager powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);

        // Without the power service there is nothing to report, so the section is left out.
        if (powerManager == null) {
            return "";
        }

        final StringBuilder sb = new StringBuilder();
        sb.append("-- Power Info --\n");
        sb.append("Power saving mode enabled = ").append(powerManager.isPowerSaveMode()).append('\n');

        // Checked for this app's own package name.
        sb.append("Ignoring battery optimizations = ")
                .append(powerManager.isIgnoringBatteryOptimizations(context.getPackageName()))
                .append('\n');
        sb.append("Device idle enabled = ").append(powerManager.isDeviceIdleMode()).append('\n');

        sb.append("-- End Power Info --\n\n");
        return sb.toString();
    }

    public final String getRingLogContents() {
        final InputStream contents = AppComponent.getInstance().getRingLogger().readContents();
        // A null stream or a read failure gives an empty string, and try-with-resources closes the
        // stream on both the success and failure paths.
        if (contents == null) {
            return "";
        }
        try (InputStream in = contents) {
            // The whole ring log is read into memory and decoded as UTF-8.
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    @w0_2(api = Build.VERSION_CODES.P)
    public final String getBucketName(final int bucket) {
        // Only the active, frequent and rare buckets get their own names.
        switch (bucket) {
            case UsageStatsManager.STANDBY_BUCKET_ACTIVE: return "active standby bucket";
            case UsageStatsManager.STANDBY_BUCKET_FREQUENT: return "frequent standby bucket";
            case UsageStatsManager.STANDBY_BUCKET_RARE: return "rare standby bucket";

            // Every other bucket is reported as the working set bucket.
            default: return "working set standby bucket";
        }
    }
}
