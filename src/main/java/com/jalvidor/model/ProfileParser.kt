/*
 * Turns an MDM profile bundle into app-wide settings and policy plus five per-account maps keyed
 * by email. parseAppSettings must run first: boxerSettings and boxerPolicy are lateinit and throw
 * if read before it, and parseAll reads boxerPolicy.isSsoEnabled after each account. Each account
 * profile goes through AccountProfileMapper, and its five outputs are stored under one key, so the
 * five maps always hold the same key set. The getters hand out copies rather than the maps
 * themselves.
 */
package com.jalvidor.model

import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.utils.CaseInsensitiveString
import app.logging11.Logger2
import profile.AccountSettingsProfile
import profile.AppSettingsProfile
import profile.ProfileBundle

/**
 * The class responsible for parsing profile data from MDM
 * Parses AppSettingsProfile.proto and AccountSettingsProfile.proto from mdm configuration and stores.
 */
class ProfileParser(private val profile: ProfileBundle) {
    private val tag: String = LogTags.prefixTag("ProfileParser")

    private val appSettingsProfile: AppSettingsProfile = profile.getAppSettings()
    private val accountProfiles: List<AccountSettingsProfile> = profile.getAccountSettings()

    // Storage for the constructed profiles
    lateinit var boxerSettings: ImmutableBoxerSettings
        private set
    lateinit var boxerPolicy: BoxerPolicy
        private set

    /**
     * Written only in parseAccount. This map also serves as the duplicate check behind hasAccount.
     */
    private val accountSettingsMap: MutableMap<CaseInsensitiveString, AccountSettings> = mutableMapOf()
    private val accountCredentialsMap: MutableMap<CaseInsensitiveString, AccountPolicy> = mutableMapOf()
    private val accountSyncMap: MutableMap<CaseInsensitiveString, ImmutableEmailClassificationSettings> = mutableMapOf()
    private val ensSettingsMap: MutableMap<CaseInsensitiveString, ImmutableEnsSettings> = mutableMapOf()
    private val accountSecurityMap: MutableMap<CaseInsensitiveString, ImmutableBoxerSyncEngineSettings> = mutableMapOf()

    // Getters that make sure not to return a mutable map accidentally or unintentionally.
    fun getAccountCredentialsMap(): Map<CaseInsensitiveString, AccountPolicy> {
        // toMap copies the entries, so callers cannot change the parser's state, and accounts
        // parsed later do not appear in a map that was already returned.
        return accountCredentialsMap.toMap()
    }

    fun getAccountSettingsMap(): Map<CaseInsensitiveString, AccountSettings> {
        return accountSettingsMap.toMap()
    }

    fun getAccountSyncMap(): Map<CaseInsensitiveString, ImmutableEmailClassificationSettings> {
        return accountSyncMap.toMap()
    }

    fun getEnsSettingsMap(): Map<CaseInsensitiveString, ImmutableEnsSettings> {
        return ensSettingsMap.toMap()
    }

    fun getAccountSecurityMap(): Map<CaseInsensitiveString, ImmutableBoxerSyncEngineSettings> {
        return accountSecurityMap.toMap()
    }

    /**
     * Wraps the raw address the same way parseAccount builds its keys, so the lookup matches
     * stored entries.
     */
    fun hasAccount(emailAddress: String) : Boolean = accountSettingsMap.containsKey(CaseInsensitiveString(emailAddress))

    /**
     * Parse both the app profile and all account profiles from the MDM configuration.
     */
    fun parseAll() {
        parseAppSettings()
        for (accountProfile in accountProfiles) {
            parseAccount(accountProfile)
            // When SSO is off, the loop breaks after its first pass whether or not that account
            // was stored. For example, with three profiles and SSO off, at most one account is
            // kept, and none at all if the first has a blank email. With SSO on, all three are
            // tried.
            if (!boxerPolicy.isSsoEnabled) {
                // The warning is written only when profiles were actually skipped.
                if (accountProfiles.size > 1) {
                    Logger2.warn(tag, "SSO is not enabled. Hence only the first managed account profile is parsed and the rest of the profiles are ignored")
                }
                break
            }
        }
    }

    /**
     * Parse a single account from an account profile object.
     */
    fun parseAccount(accountSettingsProfile: AccountSettingsProfile) {
        val emailAddr = accountSettingsProfile.getAccountEmail()
        val userEmailAddress: CaseInsensitiveString
        // Null or blank addresses and repeated addresses are logged and skipped, so the first
        // profile carrying a given address wins and later ones never overwrite it.
        if (!emailAddr.isNullOrBlank()) {
            if (!hasAccount(emailAddr)) {
                userEmailAddress = CaseInsensitiveString(emailAddr)
            } else {
                Logger2.error(tag, "Duplicate email address found in account profiles bundle list")
                return
            }
        } else {
            Logger2.error(tag, "Email address cannot be empty or null in the account profiles bundle list")
            return
        }

        // loadSettings runs inside apply, before any of the mapper's outputs are read below.
        val profileMapper = AccountProfileMapper(accountSettingsProfile).apply {
            loadSettings()
        }

        // All five entries are stored under the same key, keeping the maps in step with each
        // other.
        accountSettingsMap[userEmailAddress] = profileMapper.accountSettings
        accountCredentialsMap[userEmailAddress] = profileMapper.accountPolicy
        accountSyncMap[userEmailAddress] = profileMapper.emailClassificationSettings
        ensSettingsMap[userEmailAddress] = profileMapper.ensSettings
        accountSecurityMap[userEmailAddress] = profileMapper.syncEngineSettings
    }

    /**
     * Parse just the app settings.
     */
    fun parseAppSettings() {
        // Replaces boxerSettings and boxerPolicy on every call; parseAll calls this before its
        // loop so boxerPolicy is set by the time it is checked.
        val profileMapper = BoxerProfileMapper(appSettingsProfile).apply {
            loadSettings()
        }
        boxerSettings = profileMapper.boxerSettings
        boxerPolicy = profileMapper.boxerPolicy
    }

}
