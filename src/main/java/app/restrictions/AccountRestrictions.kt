/*
 * Combines an account's mail-server Policy with MDM data from AccountManager2 into the
 * AccountPreferences values the app reads. Each getter queries mdmConfig again on every access, so
 * nothing is cached here. Most values come from the MDM ServerConfig or AccountFlags only while
 * isPolicyActive holds, and otherwise fall back to the server Policy or a fixed default; a few
 * getters read the MDM objects without that check. Algorithm values come from
 * PolicyAlgorithmsAggregator, and isMdmEnabled decides whether signing results are raised to at
 * least SHA_384.
 */
package app.restrictions

import account.policy.AccountFlags
import account.policy.AccountManager2
import account.policy.SerializableConfig
import account.policy.ServerConfig
import annotation2.Keep2
import api.AccountPreferences
import app.logging11.LogRedactor
import app.logging11.Logger2
import com.jalvidor.utils.validation.EmailValidator
import app.restrictions2.ConfigDefaults
import com.jalvidor.email.smime.PolicyAlgorithms.EncryptionAlgorithm
import com.jalvidor.email.smime.PolicyAlgorithms.SigningAlgorithm
import com.jalvidor.emailcommon.provider.Policy
import com.google.common.collect.ImmutableSet
import exchange.protocol.EasProtocol
import util.LimitUtils

/**
 * Holds no mutable state; every result is derived from the three constructor values at the moment
 * of the call.
 */
public class AccountRestrictions(@get:Keep2 public val accountEmail: String, private val mailServerPolicy: Policy,
    private val mdmConfig: AccountManager2) : AccountPreferences
{
    // Looked up by accountEmail on each read; null when mdmConfig has no server config for this
    // account.
    public val accountSettings: ServerConfig?
        get() = mdmConfig.getServerConfig(accountEmail)

    /**
     * The MDM account policy for [accountEmail], or null if there is none.
     */
    public val accountPolicy: AccountFlags?
        get() = mdmConfig.getAccountSettings(accountEmail)

    // Reports the synced flag of the account's SerializableConfig, and false when mdmConfig has no
    // details for accountEmail.
    public override val isAccountRestricted: Boolean
        get()
        {
            val config: SerializableConfig? =
                mdmConfig.getDetails(accountEmail)

            return config?.isSynced() ?: false
        }

    /**
     * Whether the MDM restrictions apply. Both the account settings and the account policy
     * must be present.
     */
    public val isPolicyActive: Boolean
        // Besides needing both MDM lookups to be non-null, this also requires
        // mdmConfig.hasAccounts() to be false; each check is a fresh lookup, so the result can
        // change between calls.
        @Keep2
        get() = !mdmConfig.hasAccounts() && accountSettings != null && accountPolicy != null

    override fun getSyncWindow(): Int

    {
        if (isPolicyActive)
        {
            val config: ServerConfig? = accountSettings
            // accountSettings is fetched again here, so it can be null even though isPolicyActive
            // just saw it; in that case, and when the policy is inactive, 0 is returned.
            if (config != null)
            {
                return config.getSyncWindow()
            }
        }

        return 0
    }

    override fun getMaxAttachmentSize(): Int

    {
        // The server limit goes through its string form into EasProtocol.parseLookbackV1 and is
        // the result whenever the MDM policy is inactive.
        var configValue: Int = EasProtocol.parseLookbackV1(mailServerPolicy.maxAttachmentSize.toString())
        if (isPolicyActive)
        {
            val settings: ServerConfig? = accountSettings
            // The MDM value is read with getMaxRetries(), and
            // ConfigDefaults.DEFAULT_MAX_ATTACHMENT_SIZE is used when the settings have
            // disappeared since the activity check.
            val mdmValue: Int = settings?.getMaxRetries() ?: ConfigDefaults.DEFAULT_MAX_ATTACHMENT_SIZE
            // LimitUtils.combineSizeLimit merges the two limits, taking the MDM value first and
            // the server value second.
            configValue = LimitUtils.combineSizeLimit(mdmValue, configValue)
        }

        return configValue
    }

    public override val isAttachmentAllowed: Boolean
        get()
        {
            if (isPolicyActive)
            {
                val policy: AccountFlags? = accountPolicy
                if (policy != null)
                {
                    // While the policy is active the answer is the flags' isEncrypted(); with no
                    // active policy attachments are reported as allowed.
                    return policy.isEncrypted()
                }
            }

            return true
        }

    public override val maxCalendarAge: Int
        get()
        {
            // Same pattern as getMaxAttachmentSize, but with parseLookbackV2, getSizeLimit(),
            // DEFAULT_MAX_CALENDAR_AGE and LimitUtils.combineAgeLimit.
            var configValue: Int = EasProtocol.parseLookbackV2(mailServerPolicy.maxCalendarLookback.toString())
            if (isPolicyActive)
            {
                val settings: ServerConfig? = accountSettings
                val mdmValue: Int = settings?.getSizeLimit() ?: ConfigDefaults.DEFAULT_MAX_CALENDAR_AGE
                configValue = LimitUtils.combineAgeLimit(mdmValue, configValue)
            }

            return configValue
        }

    public override val maxPasswordAttempts: Int
        get()
        {
            // Not gated by isPolicyActive: any present AccountFlags supplies getPolicyVersion(),
            // and -1 is returned when there is none.
            val policy: AccountFlags? = accountPolicy
            return policy?.getPolicyVersion() ?: -1
        }

    // While the MDM policy is active this reports 0 and ignores the server's maxRecipients
    // entirely.
    public override val maxRecipients: Int
        get() = if (isPolicyActive) 0 else mailServerPolicy.maxRecipients

    public override val minPasswordComplexity: Int
        get()
        {
            if (isPolicyActive)
            {
                val policy: AccountFlags? = accountPolicy
                if (policy != null)
                {
                    // The flags' getMinPasswordLength() is reported as the complexity value; 0
                    // when the policy is inactive or the flags are missing.
                    return policy.getMinPasswordLength()
                }
            }

            return 0
        }

    public override val minPasswordLength: Int
        get()
        {
            // Read without checking isPolicyActive, so any present ServerConfig supplies
            // getRetryDelay(); 0 when there is none.
            val settings: ServerConfig? = accountSettings
            return settings?.getRetryDelay() ?: 0
        }

    public override val passwordHistory: Int
        get()
        {
            // Three outcomes: active with a delivery delay gives that value, active without one
            // gives EasProtocol.FILTER_DEFAULT_FROM_3, and inactive gives the server's
            // maxCalendarLookback.
            if (isPolicyActive)
            {
                val settings: ServerConfig? = accountSettings
                if (settings != null)
                {
                    val mdmValue: Int? = settings.getDeliveryDelay()
                    if (mdmValue != null)
                    {
                        return mdmValue
                    }
                }

                return EasProtocol.FILTER_DEFAULT_FROM_3
            }

            return mailServerPolicy.maxCalendarLookback
        }

    public override val isSmimeEnabled: Boolean
        get()
        {
            if (isPolicyActive)
            {
                val policy: AccountFlags? = accountPolicy
                if (policy != null)
                {
                    // The flags' isCompliant() decides S/MIME; false whenever the policy is
                    // inactive or the flags are missing.
                    return policy.isCompliant()
                }
            }

            return false
        }

    public override val signingAlgorithm: SigningAlgorithm?
        get()
        {
            var algorithm: SigningAlgorithm? = null
            if (isPolicyActive)
            {
                val settings: ServerConfig? = accountSettings
                if (settings != null)
                {
                    // Parsed from the single OID returned by getRealm(); null when that OID is
                    // empty or not recognized.
                    algorithm = PolicyAlgorithmsAggregator.parseSigningAlgorithm(settings)
                }

                // Clamping also replaces null, so with MDM enabled an active policy never yields
                // null here: null becomes SHA_384.
                if (isMdmEnabled())
                {
                    algorithm = PolicyAlgorithmsAggregator.clampSigningAlgorithm(algorithm)
                }
            }

            // With the policy inactive, null is returned without clamping even when MDM is
            // enabled.
            return algorithm
        }

    public override val encryptionAlgorithm: EncryptionAlgorithm?
        get()
        {
            if (isPolicyActive)
            {
                val settings: ServerConfig? = accountSettings
                if (settings != null)
                {
                    // Unlike signingAlgorithm, no strength clamp is applied to the encryption
                    // algorithm.
                    return PolicyAlgorithmsAggregator.parseEncryptionAlgorithm(settings)
                }
            }

            return null
        }

    public override fun getAllowedFileTypes(): ImmutableSet<String>?
    {
        // Not gated by isPolicyActive; null when there is no AccountFlags, otherwise its
        // getAllowedDomains() set.
        val policy: AccountFlags? = accountPolicy
        return policy?.getAllowedDomains()
    }

    public override val encryptionAlgorithms: ImmutableSet<EncryptionAlgorithm>
        get() =
            accountSettings?.let {
                // Not gated by isPolicyActive; the aggregator caches the set under the settings'
                // client id rather than accountEmail, and an empty set is returned when there are
                // no settings.
                PolicyAlgorithmsAggregator.getConformantEncryptionAlgorithms(it)
            } ?: ImmutableSet.of()

    public override val idleTimeout: Int
        get()
        {
            // Same three-way choice as passwordHistory, using getSyncIntervalMinutes(),
            // EasProtocol.FILTER_DEFAULT_FROM_4 and, when inactive, the server's
            // maxAttachmentSize.
            if (isPolicyActive)
            {
                val settings: ServerConfig? = accountSettings
                if (settings != null)
                {
                    val mdmValue: Int? = settings.getSyncIntervalMinutes()
                    if (mdmValue != null)
                    {
                        return mdmValue
                    }
                }

                return EasProtocol.FILTER_DEFAULT_FROM_4
            }

            return mailServerPolicy.maxAttachmentSize
        }

    public override val isHtmlAllowed: Boolean
        get()
        {
            if (isPolicyActive)
            {
                val policy: AccountFlags? = accountPolicy
                if (policy != null)
                {
                    // The flags' isRoamingAllowed() decides this value; with no active policy HTML
                    // is reported as not allowed.
                    return policy.isRoamingAllowed()
                }
            }

            return false
        }

    public override val phishingReportAddress: String?
        get()
        {
            if (isPolicyActive)
            {
                // The address comes from getServerName() and is returned only if EmailValidator
                // accepts it.
                val address: String? = accountPolicy?.getServerName()
                if (address != null)
                {
                    if (EmailValidator.isValid(address))
                    {
                        return address
                    }

                    // An invalid address is logged in redacted form and the getter falls through
                    // to null instead of returning it.
                    Logger2.logError(
                        RestrictionsLogTag.logTag, "Invalid email address %s specified for the key AppPhishEmailAddress",
                        LogRedactor.redactEmail(address)
                    )
                }
            }

            return null
        }

    public override val retentionDays: Int
        get()
        {
            return if (isPolicyActive)
            {
                // The flags' getMaxAttachmentSize() overrides the server's retentionDays only
                // while the policy is active and the flags are present.
                accountPolicy?.getMaxAttachmentSize() ?: mailServerPolicy.retentionDays
            }
            else
            {
                mailServerPolicy.retentionDays
            }
        }

    public override val signingAlgorithms: ImmutableSet<SigningAlgorithm>
        get()
        {
            // Shadows the property so the settings are fetched once for this computation; the
            // value is not gated by isPolicyActive.
            val accountSettings: ServerConfig? = this.accountSettings
            var algorithms: ImmutableSet<SigningAlgorithm> =
                accountSettings?.let { PolicyAlgorithmsAggregator.getConformantSigningAlgorithms(it) }
                    ?: ImmutableSet.of()

            // Filtering never yields an empty set: with MDM enabled and no settings the result is
            // SHA_384 and SHA_512, and a set holding only weaker algorithms is replaced the same
            // way.
            if (isMdmEnabled())
            {
                algorithms = PolicyAlgorithmsAggregator.filterSigningAlgorithms(algorithms)
            }

            return algorithms
        }

    public override val spamReportAddress: String?
        get()
        {
            if (isPolicyActive)
            {
                // Same validation and logging as phishingReportAddress, with the address taken
                // from getSignatureText().
                val address: String? = accountPolicy?.getSignatureText()
                if (address != null)
                {
                    if (EmailValidator.isValid(address))
                    {
                        return address
                    }

                    Logger2.logError(
                        RestrictionsLogTag.logTag, "Invalid email address %s specified for the key AppSpamEmailAddress",
                        LogRedactor.redactEmail(address)
                    )
                }
            }

            return null
        }

    public fun isMdmEnabled(): Boolean
    {
        // Read from mdmConfig.getCapabilities() on every call, independently of isPolicyActive.
        return mdmConfig.getCapabilities().isEnabled()
    }
}
