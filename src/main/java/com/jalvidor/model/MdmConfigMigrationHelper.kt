/*
 * Moves older configuration into newer shapes. migrateCallerIdPolicy copies a legacy flag from the
 * first account into the app-wide policy. migrateAccountMaps takes the legacy single-account
 * settings, policies, sync engine settings, classification and ENS settings and files each under
 * that account's email address. Both leave the config unchanged when there is nothing to move, and
 * both log through the shared TAG.
 */
package com.jalvidor.model

import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.utils.CaseInsensitiveString
import app.logging11.Logger2
import account.policy.AccountManager2
import v.k1_2

/**
 *  Helper functions used to migrate data to the MDM Config.
 */

@k1_2
val TAG: String = LogTags.prefixTag("MdmConfMigHlp")

/**
 * Migration function for account-specific policies
 */
fun migrateCallerIdPolicy(oldConfig: AccountManager2) {
    // Only one account's value is read, and which account comes first depends on the iteration
    // order of the accounts map; with no accounts nothing changes.
    val legacyConfig = oldConfig.accounts.values.firstOrNull()
    if (legacyConfig != null) {
        with (legacyConfig.isLegacyMode) {
            // A null isLegacyMode leaves allowCallerId as it was; the cast throws
            // ClassCastException if the policy is not a BoxerPolicy.
            if (this != null) {
                (oldConfig.policy as BoxerPolicy).allowCallerId = this
                Logger2.info(TAG, "Caller ID policy upgrade successful")
            }
        }
    }
}

fun migrateAccountMaps(mdmConfig: ImmutableMdmConfig) {
    val emailAddress = mdmConfig.legacyServerConfig.email
    // Without a non-blank email there is no key to file settings under, so none of the five
    // setters run and only a log line is written.
    if (!emailAddress.isNullOrBlank()) {
        // Each setter receives a one-entry map, and all five use a CaseInsensitiveString built
        // from the same email, so the maps share one key.
        mdmConfig.setAllAccountsSettings(
            mapOf(CaseInsensitiveString(emailAddress) to mdmConfig.legacyServerConfig)
        )
        mdmConfig.setAllAccountsPolicies(
            mapOf(CaseInsensitiveString(emailAddress) to mdmConfig.legacyAccountSettings)
        )
        mdmConfig.setAllSyncEngineSettings(
            mapOf(CaseInsensitiveString(emailAddress) to mdmConfig.accountModels)
        )
        mdmConfig.setAllEmailClassifications(
            mapOf(CaseInsensitiveString(emailAddress) to mdmConfig.legacyClassification)
        )
        mdmConfig.setAllEnsSettings(
            mapOf(CaseInsensitiveString(emailAddress) to mdmConfig.legacySettings)
        )
    } else {
        Logger2.info(TAG, "No account to migrate")
    }
}
