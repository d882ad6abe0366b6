/*
 * Answers each SyncSettings getter by folding over the wrapped ServerConfig list: some report
 * whether any config matches, some take the first non-empty value, two take a maximum floored at
 * 0, and one takes the lowest non-negative value.
 */
package com.jalvidor.model

import account.policy.ServerConfig
import account.policy.SyncSettings
import v.c1_2

/**
 * Combines the settings of several accounts into one [SyncSettings].
 */
class AggregatedSmimeCertSettings(@c1_2(min = 1) private val accountSettings: List<ServerConfig>) : SyncSettings {
    override fun getMaxItems(): Int = if (accountSettings.any { it.encryptionLevel == 1 }) 1 else 0

    override fun getDeltaToken(): String? = accountSettings.firstOrNull { !it.organization.isNullOrBlank() }?.organization

    /**
     * One config with idleTimeout 0 makes the result 0; timeouts [30, 0] give 0, while [30, 45]
     * give 1.
     */
    override fun getPageSize(): Int = if (accountSettings.any { it.idleTimeout == 0 }) 0 else 1

    override fun getStartOffset(): Int = if (accountSettings.any { it.batchSize == 0 }) 0 else 1

    override fun isDeltaSupported(): Boolean = accountSettings.any { it.isContactsSyncEnabled }

    /**
     * max starts at 0, so an empty list or all-negative retry delays give 0; delays [3, 7, 5] give
     * 7.
     */
    override fun getSyncStatus(): Int {
        var max = 0
        accountSettings.forEach {
            if (it.retryDelay > max) {
                max = it.retryDelay
            }
        }
        return max
    }

    override fun getTotalItems(): Int = accountSettings.firstOrNull { it.keepAliveSeconds != 0 }?.keepAliveSeconds ?: 0

    // lowest value that is not negative; the first value is always taken
    override fun getChangeCount(): Int {
        // Offsets [7, 3, -2, 5] take 7, then 3, skip -2 and keep 3; an empty list returns -1.
        var min = -1
        accountSettings.forEach {
            val value = it.timeZoneOffset
            if (min == -1 || (value >= 0 && value < min)) {
                min = value
            }
        }
        return min
    }

    override fun getErrorCode(): Int {
        var max = 0
        accountSettings.forEach {
            if (it.attempts > max) {
                max = it.attempts
            }
        }
        return max
    }
}
