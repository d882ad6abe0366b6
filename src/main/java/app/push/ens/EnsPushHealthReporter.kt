/*
 * Turns per-account message counters kept in ENS preferences into analytics events, and reports
 * ENS registration outcomes. reportHealth reads the default account's synced-and-pushed and
 * synced-only counts. It sends one health event whose percentage comes from calculatePercentage,
 * then clears both counters so the next report starts from zero. handleRegistrationStatus sends
 * either a success event or a handled exception whose text comes from getFailureMessage.
 * Unregistration reason codes are mapped to text and sent as an event. All dependencies are
 * field-injected, so they must be set before any member is used.
 */
package app.push.ens

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.app.usage.UsageStatsManager
import android.content.ContentUris
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import app.logging11.Logger2 as Logger
import app.push.ens.EnsStrings.LOG_TAG
import app.push.ens.EnsStrings.MSG_ACCOUNT_NOTIFY_DISABLED
import app.push.ens.EnsStrings.MSG_DEVICE_RECORD_MISSING
import app.push.ens.EnsStrings.MSG_SUBSCRIPTION_OR_DB_ERROR
import app.push.ens.EnsStrings.MSG_UNKNOWN_REASON_FORMAT
import app.push.ens.EnsStrings.MSG_UPDATE_DB_FAILED
import app.push.ens.EnsStrings.MSG_USER_DISABLED_PUSH
import app.push.ens.EnsStrings.REASON_ACCOUNT_REMOVED
import app.push.ens.EnsStrings.REASON_CODE_ACCOUNT_REMOVED
import app.push.ens.EnsStrings.REASON_CODE_CONFIG_ALT
import app.push.ens.EnsStrings.REASON_CODE_ENTERPRISE_WIPE
import app.push.ens.EnsStrings.REASON_CODE_USER_DISABLED
import app.push.ens.EnsStrings.REASON_ENTERPRISE_WIPE
import app.push.ens.EnsStrings.REASON_UNKNOWN
import com.jalvidor.common.crashreport.EnsPushRegistrationFailedException
import com.jalvidor.common.crashreport.EnsReSubscriptionException
import com.jalvidor.email.prefs.EnsPreferences
import com.jalvidor.unified.providers.MailAppProvider
import platform.PlatformUtils
import workspace.intelligence.CrashLogger
import javax.inject.Inject

class EnsPushHealthReporter @Inject constructor() {

    @Inject
    internal lateinit var analyticsV2: AnalyticsTracker

    @Inject
    internal lateinit var crashLogger: CrashLogger

    @Inject
    internal lateinit var context: Context

    @Inject
    internal lateinit var insecureEnsPreferences: EnsPreferences

    /**
     * Always false where usage stats are unsupported; the value is sent with the health event as
     * whether high priority pushes are capped.
     */
    val isAppRestricted: Boolean
        get() {
            return PlatformUtils.isUsageStatsSupported() &&
                    (context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
                            .appStandbyBucket.let {
                                // Return true for apps in the frequent or rare standby bucket.
                                it == UsageStatsManager.STANDBY_BUCKET_FREQUENT ||
                                        it == UsageStatsManager.STANDBY_BUCKET_RARE
                            }
        }

    @WorkerThread
    internal fun reportHealth() {
        // The account id is the numeric last segment of the default account's URI. With no
        // provider or no default account, the method ends without touching any counter.
        val account = MailAppProvider.getInstance()?.defaultAccount?.let {
            ContentUris.parseId(it.uri)
        } ?: return

        val syncedAndPushed = insecureEnsPreferences.getSyncedAndPushedCount(account)
        val syncedOnly = insecureEnsPreferences.getSyncedOnlyCount(account)
        val total = syncedAndPushed + syncedOnly

        // Returning here keeps calculatePercentage from dividing by zero and leaves both counters
        // as they are.
        if (total == 0) {
            Logger.debug(LOG_TAG, "total inbox messages count is zero")
            return
        }

        analyticsV2.track(AnalyticsEvent.Builder("Event", "ENSNotificationHealth")
                .put("ENSHealth-Percentage", calculatePercentage(total.toDouble(), syncedAndPushed.toDouble(), syncedOnly.toDouble()))
                .put("ENSHealth-NumberOfNotifications", syncedAndPushed)
                .put("ENSHealth-NumberOfEmailsSynced", syncedOnly)
                .put("AndroidENSHealthKPIVersion", 2)
                .put("Are high priority push messages capped", isAppRestricted)
                .build())

        // Clear for a new round.
        insecureEnsPreferences.clearSyncedAndPushedCount(account)
        // Both counters are cleared only after the event has been handed to the tracker.
        insecureEnsPreferences.clearSyncedOnlyCount(account)
    }

    internal fun calculatePercentage(total: Double, syncedAndPushed: Double, syncedOnly: Double): Double {
        // Percentage of "Synced-and-Pushed" messages out of all messages.
        Logger.info(LOG_TAG, "Synced only messages count is $syncedOnly")
        Logger.info(LOG_TAG, "Synced and pushed messages count is $syncedAndPushed")

        // Example: 3 synced-and-pushed and 1 synced-only give total 4, so 300 / 4 = 75.0.
        // syncedOnly is only logged, not used in the result.
        return (syncedAndPushed * 100) / total
    }

    /**
     * Reports Ens subscription failure
     *
     * @param failureReason describes the failure reason.
     */
    internal fun reportRegistrationFailure(failureReason: String, code: Int = 0) {
        // The code goes through toErrorCode, so only -4 shows as 23 and every other value,
        // including the default 0, shows as 0.
        crashLogger.logHandledException(EnsPushRegistrationFailedException(
                "Reason: $failureReason, Code: ${toErrorCode(code)}"))
    }

    fun handleRegistrationStatus(status: Int) {
        // Any status other than 7 is reported as a failure with the default code 0.
        if (status == 7) {
            reportPushEnabled()
            // Return early.
            return
        }

        reportRegistrationFailure(getFailureMessage(status))
    }

    @VisibleForTesting
    fun getFailureMessage(status: Int) = when (status) {
        8 -> MSG_SUBSCRIPTION_OR_DB_ERROR
        9 -> MSG_DEVICE_RECORD_MISSING
        15 -> MSG_UPDATE_DB_FAILED
        else -> String.format(MSG_UNKNOWN_REASON_FORMAT, status)
    }

    /**
     * Reports ENS subscription success.
     */
    fun reportPushEnabled() {
        analyticsV2.track(AnalyticsEvent.Builder("Event", "ENSPushEnabledSuccessfully").build())
    }

    /**
     * Reports Ens re-subscription failure.
     *
     * @param subscriptionStatus describes the failure reason.
     */
    fun reportResubscriptionFailure(subscriptionStatus: Int) {
        crashLogger.logHandledException(EnsReSubscriptionException(
                "SusbscriptionStatus: $subscriptionStatus"))
    }

    /**
     * Only -4 has a mapping (to 23); every other status yields 0.
     */
    @VisibleForTesting
    fun toErrorCode(registrationStatus: Int) : Int = when (registrationStatus) {
        -4 -> 23
        else -> 0
    }

    /**
     * REASON_CODE_CONFIG_ALT has the same value as REASON_CODE_CONFIG_DISABLED (2). Codes 0 and
     * anything above 4 fall to the unknown reason.
     */
    fun getUnregistrationReason(reasonCode: Int) = when (reasonCode) {
        REASON_CODE_USER_DISABLED -> MSG_USER_DISABLED_PUSH
        REASON_CODE_CONFIG_ALT -> MSG_ACCOUNT_NOTIFY_DISABLED
        REASON_CODE_ENTERPRISE_WIPE -> REASON_ENTERPRISE_WIPE
        REASON_CODE_ACCOUNT_REMOVED -> REASON_ACCOUNT_REMOVED
        else -> REASON_UNKNOWN
    }

    /**
     * With the default code 0 the event carries "unknown reason".
     */
    fun reportUnregistered(reasonCode: Int = 0) {
        analyticsV2.track(AnalyticsEvent.Builder("Event", "UnregisteredFromEns")
                .put("Unregistration reason", getUnregistrationReason(reasonCode))
                .build())
    }
}
