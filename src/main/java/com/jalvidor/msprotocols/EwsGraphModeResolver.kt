package com.jalvidor.msprotocols

import account.policy.AccountManager2
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Determines which transport protocol (Graph or EWS) should be used for an account.
 */
@Singleton
class EwsGraphModeResolver @Inject constructor(private val mdmConfigLazy: Lazy<AccountManager2>) {
    /**
     * Returns [EwsGraphMode.AUTO] for a missing or blank account key, otherwise the mode
     * derived from the account settings.
     */
    fun resolveMode(accountKey: String?): EwsGraphMode {
        return if (accountKey == null || accountKey.isBlank()){
            EwsGraphMode.AUTO
        } else{
            // Lazy delays getting the account manager until a non-blank key needs to be resolved.
            val accountFlags = mdmConfigLazy.get().getAccountSettings(accountKey)
            // Missing account settings fall back to 0 before the value is mapped to a mode.
            val minPasswordLength = accountFlags?.minPasswordLength ?: 0
            EwsGraphMode.from(minPasswordLength)
        }
    }
}
