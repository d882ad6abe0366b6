/*
 * Declares, as getters with no setters, every setting a caller can read for one managed account.
 * Settings that may be absent return nullable types. The Boolean and Int settings are non-null, so
 * the only way to tell that one of them is unset is containsKey.
 */
package profile

import com.jalvidor.exchange.scheduler.api.ThrottlePolicy
import com.jalvidor.sdk.SmimeDeliveryConfig
import com.jalvidor.sdk.api.profile.EmailClassification
import com.google.common.collect.ImmutableSet

/**
 * The settings of one managed account as the console's profile hands them over: server and
 * credentials, S/MIME and TLS revocation policies, classification markings, ENS, OAuth and sync
 * limits. [ProfileBundle.getAccountSettings] lists one per account; the bundle-backed
 * implementation reads each value from the account's settings bundle.
 */
interface AccountSettingsProfile {
    /**
     * Nullable, so a caller must handle a missing URL before using it; the S/MIME revocation
     * settings it belongs with are declared together further down, all as Int.
     */
    fun getSmimeRevocationCheckUrl(): String?
    fun getUsername(): String?
    fun getDescription(): String?
    fun getAuthenticationType(): Int
    /**
     * Nullable like the other credential values (username, domain, issuer token), so an account
     * without a password can be represented.
     */
    fun getPassword(): String?
    fun getDomain(): String?
    fun getAutodiscoverUrl(): String?
    fun getAccountHost(): String?
    fun getEwsUrl(): String?
    fun isSpamForwardEml(): Boolean
    fun getSpamForwardAddress(): String?
    fun isDeleteOnSpamForward(): Boolean
    fun getPhishEmailAddress(): String?
    fun getSmimeEncryptionCertificate(): String?
    fun getSmimeEncryptionCertificateIssuerToken(): String?
    fun getClassMarkingsDefaultClass(): String?
    fun getClassMarkings(): List<EmailClassification>?
    fun isClassMarkingsEnabled(): Boolean
    fun isClassMarkingsRankEnabled(): Boolean
    /**
     * An Int rather than a Boolean, unlike the isClassMarkings switches beside it, so a caller
     * cannot read it as a plain on/off flag.
     */
    fun getClassMarkingsRequired(): Int
    fun getClassMarkingsVersion(): String?
    fun getClassMarkingsXHeader(): String?
    fun getUserDisplayName(): String?
    fun getFirstName(): String?
    fun getUserLastName(): String?
    fun getSignature(): String?
    fun getAccountEmail(): String?
    fun getCertificateIssuer(): String?
    fun isNotifyPush(): Boolean
    fun isServerRequiresPassword(): Boolean
    fun isFirstAccountInConsole(): Boolean
    fun isEnterpriseContentCbaEnabled(): Boolean
    fun getEnsResourceUrl(): String?
    fun getEnsLinkAddress(): String?
    fun getEnsApiToken(): String?
    fun getUseAutoDiscoverOnReOAuth(): Boolean
    fun getUseAutodiscoverV1(): Boolean
    fun getIssuerToken(): String?
    fun getDerivedCredentials(): Int
    /**
     * The non-null Boolean and Int getters cannot show that a key is missing, so this is the only
     * member here that tells an unset setting from one set to the getter's value.
     */
    fun containsKey(key: String): Boolean
    /**
     * The three throttle policies are nullable, so each caller must decide what scheduling applies
     * when the profile gives none.
     */
    fun getSyncCommands(): ThrottlePolicy?
    fun getRecentCommands(): ThrottlePolicy?
    fun getCommandFrequency(): ThrottlePolicy?
    fun getGraphOboEnsScopes(): List<String>?
    fun getReplaceEwsWithMsGraphMode(): Int
    fun getDerivedCredentialsSmime(): Int
    fun getSmimeDefaultSigningAlgorithm(): String?
    fun getSmimeDefaultEncryptionAlgorithm(): String?
    fun getSmimeSigningCertificate(): String?
    fun getSmimeSigningCertificateIssuerToken(): String?
    fun getSmimePolicy(): Int
    /**
     * Read-only Kotlin sets: callers cannot add to them through this type, and null is allowed
     * besides an empty set.
     */
    fun getSmimeConformingEncryptionAlgorithms(): Set<String>?
    fun getSmimeConformingSigningAlgorithms(): Set<String>?
    fun isTlsStrictTrustCheck(): Boolean
    /**
     * The TLS revocation settings are all Int, including enable and nonce. The S/MIME block
     * further down declares the same settings under the Smime prefix, and a setting added to one
     * block has no counterpart in the other unless it is declared there too.
     */
    fun getTlsEnableRevocationCheck(): Int
    fun getTlsRevocationCheckType(): Int
    fun getTlsRevocationCheckUrl(): String?
    fun getTlsRevocationEnforceNonce(): Int
    fun getTlsRevocationStrictness(): Int
    fun getTlsTrustStore(): Int
    fun getTlsRevocationTtl(): Int
    fun getTlsRevocationUseAia(): Int
    fun getOauthResourceUrl(): String?
    fun getOffice365OAuthClientId(): String?
    fun getOffice365OAuthTenantId(): String?
    fun getOffice365GraphBaseUrl(): String
    fun getLimitNotificationText(): Int
    fun isUseSystemCertForCba(): Boolean
    fun getMaxAttachmentSize(): Int
    fun getThrottleDurationForStatus111(): Int
    fun getRefreshTokenTimer(): Int
    fun isAiEmailSummarizationEnabled(): Boolean
    fun getSmimeRevocationCheckType(): Int
    fun getSmimeEnableRevocationCheck(): Int
    fun getSmimeRevocationEnforceNonce(): Int
    fun getSmimeRevocationStrictness(): Int
    fun getSmimeTrustStore(): Int
    fun isSmimeStrictEkuCheck(): Boolean
    fun getSmimeRevocationTtl(): Int
    fun getSmimeRevocationUseAia(): Int
    fun isSmimeSignByDefault(): Boolean
    fun isSmimeSystemCertPickerAllowed(): Boolean
    fun isTeamsOnlineMeetingsEnabled(): Boolean
    fun isZoomOnlineMeetingsEnabled(): Boolean
    fun isOnlineMeetingsCbaEnabled(): Boolean
    fun isNewAuthEncodingEnabled(): Boolean
    fun isUseKeyStoreWithUniqueCertsForEnsCbaPayload(): Boolean
    fun isAddEwsAnchorMailboxHeader(): Boolean
    fun isHybridModernAuthEwsEnabled(): Boolean
    fun isIxraRiaEnabled(): Boolean
    /**
     * A Guava ImmutableSet, so callers get either a set they cannot modify or null.
     */
    fun getAllowMailServerCiphers(): ImmutableSet<String>?
    fun getScepPendingRetryTimeout(): Int
    fun getScepPendingMaxRetryAttempts(): Int
    fun getPrefillCredentialsPopUp(): Int
    fun getEmailSyncPeriod(): Int
    fun getEmailMaxSyncPeriod(): Int
    fun getCalendarSyncPeriod(): Int
    fun getCalendarMaxSyncPeriod(): Int
    fun isLogsObfuscationDeactivationAllowed(): Boolean
    /**
     * Nullable, so a caller must handle an account with no S/MIME delivery config.
     */
    fun getSmimeDeliverySettings(): SmimeDeliveryConfig?
    fun isDisableAsAcceptMultiPartHeaderDeactivationAllowed(): Boolean
    fun isEmpty(): Boolean
    fun isSmimeDecryptOnOpenOnly(): Boolean
    fun isClassDisableForEvents(): Boolean
    /**
     * Like every Boolean getter here, it returns a value even for an unset key; containsKey tells
     * the two cases apart.
     */
    fun isSensitivityLabelsEmailClassification(): Boolean
}
