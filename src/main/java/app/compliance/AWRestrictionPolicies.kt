/*
 * Turns the settings bundles from the management console into offline-access and
 * compromised-device policy objects for the compliance tasks. Both factory methods return null
 * until the SDK data model reports its settings ready, so callers must handle a missing policy.
 * Each policy property reads its bundle from the config store again on every access, so a policy
 * object follows later settings changes without being rebuilt.
 */
package app.compliance

import com.lanrilor.sdk.configuration.CustomSettingsProvider
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import compliance.CompromisedProtectionTask
import compliance.OfflineAccessTask
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object AWRestrictionPolicies: KoinComponent {
    /**
     * Resolves SDKContext through Koin on every access instead of caching the store, so each
     * bundle read below sees the current configuration.
     */
    private val configuration: CustomSettingsProvider get() = get<SDKContext>().configStore

    fun getOfflineAccessPolicy(): OfflineAccessTask.OfflinePolicy? {
        val sdkDataModel = get<SDKDataModel>()
        // Returning null rather than a policy with default values lets the task tell "not
        // configured yet" apart from "configured permissive".
        return if (sdkDataModel.isSdkSettingsReady) {
            OfflineAccessPolicy(sdkDataModel)
        } else null
    }

    fun getCompromisedPolicy(): CompromisedProtectionTask.CompromisedProtectionPolicy? {
        val sdkDataModel = get<SDKDataModel>()
        return if (sdkDataModel.isSdkSettingsReady) {
            CompromisedPolicy()
        } else null
    }

    class OfflineAccessPolicy(private val model: SDKDataModel) : OfflineAccessTask.OfflinePolicy() {
        /**
         * Determine whether management console has enabled global offline access
         */
        override val isOfflineAllowed: Boolean
            get() {
                val bundle = configuration.getBundle("OfflineAccessPoliciesV2")
                return if (bundle.size() > 0) {
                    val isOfflineAllowed: String? = bundle.getString("EnableOfflineAccess")
                    // Missing bundle or missing key both count as allowed; a present value is true
                    // only for "true" in any case, so "yes" reads as false.
                    isOfflineAllowed?.toBoolean() ?: true
                } else true
            }
        /**
         * Determine global offline limit as configured in management console
         */
        override val offlineLimit: Long
            get() {
                val bundle = configuration.getBundle("OfflineAccessPoliciesV2")
                return if (bundle.size() > 0) {
                    val maximumPeriodAllowedOffline: String? = bundle.getString("MaximumPeriodAllowedOffline")
                    val limit = maximumPeriodAllowedOffline?.toLong() ?: 0L
                    // Converts the configured value to milliseconds, e.g. "3600" becomes 3600000;
                    // zero or negative values pass through unscaled, and a non-numeric string
                    // makes toLong throw.
                    if (limit > 0) limit * 1000 else limit
                } else 0
            }
        /**
         * Determine last full check time as stored locally
         */
        override var lastCheckTime: Long
            get() = model.getNextSyncTime()
            set (value) {
                model.setExpiry(value)
            }
    }

    class CompromisedPolicy : CompromisedProtectionTask.CompromisedProtectionPolicy() {
        /**
         * Determine whether management console has enabled the root detection feature
         */
        override val isRootDetectionEnabled: Boolean
            get() {
                val bundle = configuration.getBundle("CompromisedPoliciesV2")
                return if (bundle.size() > 0) {
                    val isRootProtectOn: String? = bundle.getString("CompromisedProtection")
                    // Unlike offline access, a missing bundle or key means root detection is off.
                    isRootProtectOn?.toBoolean() ?: false
                } else false
            }
    }
}
