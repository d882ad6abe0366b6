package com.jalvidor.model

import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.utils.CaseInsensitiveString
import account.policy.AccountManager2
import app.logging11.Logger2

/**
 * Helper class that extracts the child configurations from the mdm config.
 */
class ChildAccountConfigCreator(private val mdmConfig: AccountManager2) {

    private val logTag = LogTags.prefixTag("ChildAcConfigCr")

    /**
     * Creates an [AccountPolicy] backed by the parent account's policy, or an empty one if there is none.
     */
    fun createParentAccountPolicy(parentAccountEmail: String): AccountPolicy {
        // Without parent settings, a plain AccountPolicy is returned instead of one that delegates
        // to the parent.
        val accountSettings = mdmConfig.getAccountSettings(parentAccountEmail)

        if (accountSettings == null)
        {
            Logger2.debug(logTag, "parent AccountPolicy is null")
            return AccountPolicy()
        }

        return ParentAccountPolicy(accountSettings)
    }

    /**
     * Creates an [AccountSettings] instance copied from the parent account's [AccountSettings],
     * or an empty one if there are none.
     */
    fun createParentAccountSettings(parentAccountEmail: String): AccountSettings {
        // The key ignores case. An entry that is missing or is not an AccountSettings is treated
        // the same, and an empty AccountSettings is returned.
        val parentAccountSettings = mdmConfig.serverConfigs[CaseInsensitiveString(parentAccountEmail)] as? AccountSettings

        if (parentAccountSettings == null)
        {
            Logger2.debug(logTag, "parent AccountSettings is null")
            return AccountSettings()
        }

        return ParentAccountSettings(parentAccountSettings)
    }
}
