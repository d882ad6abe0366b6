/*
 * Builds the plain-text device section of the debug log. buildReport gathers identifiers, build
 * fields, SDK and passcode state and preferences from the object graph and the platform, then
 * appends a custom mailbox block from getCustomMailboxInfo and the object graph stats from
 * getGraphInfo. The object graph is read several times, so it must be set up before any call, and
 * the method is marked for worker threads.
 */
package com.jalvidor.common.logging;

import android.content.ContentUris;
import android.content.Context;
import android.content.PeriodicSync;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import androidx.preference.PreferenceManager;
import android.text.TextUtils;

import com.lanrilor.sdk.context.SDKContext;
import com.jalvidor.common.device.Device;
import com.jalvidor.common.device.ManagedMode;
import passcode.BasePasscodeManager;
import com.jalvidor.email.prefs.Preferences;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.providers.Account;
import app.lifecycle.AccountLists;

/**
 * Provides a simple dump of device information.
 */
public final class DeviceInfo {

    /**
     * Printed when the anchor app or console version preference is absent.
     */
    private static final String NOT_AVAILABLE = "Not available";

    private DeviceInfo() {
        // non-instantiable
    }

    /**
     * Builds device information.
     *
     * @param context The current application context.
     *
     * @return A carefully crafted report on device info.
     */
    @NonNull
    @WorkerThread
    public static String buildReport(@NonNull final Context context) {
        // Fetched once from the object graph and used for the console version and passcode lines
        // below.
        final SDKContext sdkContext = ObjectGraphController.getObjectGraph().sdkContextManager().getSdkContext();
        final BasePasscodeManager passcodeManager = ObjectGraphController.getObjectGraph().passcodeManager();

        // Each line reads NAME = value followed by a newline; when the custom mailbox block is
        // empty, AUTO-REFRESH FOLDERS follows PASSCODE ENABLED directly, and the graph stats text
        // comes last.
        return new StringBuilder()
                .append("DEVICE ID = ")
                .append(Device.getAndroidIdDeviceId(context))
                .append("\nMANUFACTURER = ")
                .append(Build.MANUFACTURER)
                .append("\nMODEL = ")
                .append(Build.MODEL)
                .append("\nSDK VERSION = ")
                .append(Build.VERSION.SDK_INT)
                .append("\nCOMPROMISED = ")
                .append(Device.isCompromised(context))
                .append("\nAPP VERSION CODE = ")
                .append(480)
                .append("\nAPP VERSION NAME = ")
                .append("4.12.1.2")
                .append("\nSTANDALONE = ")
                .append(ManagedMode.isPolicyActive())
                .append("\nANCHOR APP = ")
                .append(PreferenceManager.getDefaultSharedPreferences(context).getString("awSdkEnrolledAnchorAppPkgName", NOT_AVAILABLE))
                .append("\nCONSOLE VERSION = ")
                .append(sdkContext.getPreferences().getString("console_version", NOT_AVAILABLE))
                .append("\nPASSCODE ENABLED = ")
                .append(passcodeManager.hasStoredPasscode()).append("\n")
                .append(getCustomMailboxInfo(context))
                .append("AUTO-REFRESH FOLDERS = ")
                .append(Preferences.getInstance(context).isAutoRefreshEnabled() ? "true" : "false").append("\n")
                .append(getGraphInfo())
                .toString();
    }

    /**
     * Searches for any custom mailbox periodic syncs and builds the reporting string.
     *
     * @param context {@link Context}
     * @return String containing relevant information for periodic reporting.
     */
    private static String getCustomMailboxInfo(@NonNull final Context context) {
        final StringBuilder customMailboxesReporting = new StringBuilder();
        for (Account account : AccountLists.getAccounts(context)) {
            // Accounts marked excluded add nothing to the report.
            if (account.isExcluded()) {
                continue;
            }

            // Looks up the protocol for the account's row id, parsed from the end of its uri; an
            // empty result skips the account.
            final String unifiedAccountName = com.jalvidor.emailcommon.provider.Account.getProtocol(context, ContentUris.parseId(account.uri));
            if (!TextUtils.isEmpty(unifiedAccountName)) {
                // The platform account is found by address and protocol; accounts with no match or
                // no periodic sync add no line.
                final android.accounts.Account emailAccount = EmailProvider.findAccount(context, account.getEmailAddress(), unifiedAccountName);

                if (emailAccount != null) {
                    final PeriodicSync periodicSync = EmailProvider.getPeriodicSync(emailAccount);
                    if (periodicSync != null) {
                        // Mailbox ids are read from the sync extras and may be null, in which case
                        // the line reports 0 mailboxes.
                        final long[] mailboxIds = Mailbox.getMailboxIds(periodicSync.extras);
                        // The opening marker is written at most once, only while the builder is
                        // still empty.
                        if (mailboxIds != null && customMailboxesReporting.length() == 0) {
                            customMailboxesReporting.append("-- CUSTOM MAILBOX INFO --\n");
                        }

                        // Example: a sync with 3 mailbox ids every 900 seconds gives Account with
                        // 3 mailbox(es) syncing in custom mailbox(es) at an interval of 900
                        // seconds.
                        customMailboxesReporting.append("Account with ")
                                .append(mailboxIds != null ? mailboxIds.length : 0)
                                .append(" mailbox(es) syncing in custom mailbox(es) at an interval of ")
                                .append(periodicSync.period)
                                .append(" seconds\n");
                    }
                }
            }
        }

        // The closing marker is added only if some line was written, so with no periodic syncs the
        // method returns an empty string.
        if (customMailboxesReporting.length() > 0) {
            customMailboxesReporting.append("-- END CUSTOM MAILBOX INFO --\n");
        }

        return customMailboxesReporting.toString();
    }

    /**
     * Reports the object graph's own stats through its toString.
     */
    private static String getGraphInfo() {
        return ObjectGraphController.getObjectGraph().stats().toString();
    }
}
