/*
 * Translates one AccountSettingsProfile into five account-level settings objects by copying
 * profile values field by field. Each build function creates a fresh object, assigns values read
 * from the profile and returns it, and loadSettings stores the results in the lateinit properties.
 * Callers must call loadSettings before reading any property, and the properties reflect the
 * profile only as of the last call. The builders read only the profile and never each other's
 * results, so the five outputs are independent.
 */
package com.jalvidor.model

import com.jalvidor.exchange.scheduler.throttling.SchedulerThrottlePolicy
import profile.AccountSettingsProfile

class AccountProfileMapper(private val profile: AccountSettingsProfile) {
    /**
     * Reading any of these five properties before loadSettings has run throws
     * UninitializedPropertyAccessException, since lateinit leaves them unset at construction.
     */
    lateinit var accountSettings: AccountSettings
    lateinit var accountPolicy: AccountPolicy
    lateinit var emailClassificationSettings: ImmutableEmailClassificationSettings
    lateinit var ensSettings: ImmutableEnsSettings
    lateinit var syncEngineSettings: ImmutableBoxerSyncEngineSettings

    /**
     * Each call builds five new objects and replaces all references, so objects handed out earlier
     * keep the older values; call it again after the profile changes to pick up new ones.
     */
    fun loadSettings() {
        accountSettings = buildAccountSettings()
        accountPolicy = buildAccountPolicy()
        emailClassificationSettings = buildEmailClassificationSettings()
        ensSettings = buildEnsSettings()
        syncEngineSettings = buildSyncEngineSettings()
    }

    /**
     * Starts from a default AccountPolicy and copies attachment size, S/MIME, notification text,
     * cipher, spam and phishing forwarding, SCEP retry, credential popup, classification and
     * meeting options; any AccountPolicy field not assigned here keeps its default.
     */
    private fun buildAccountPolicy(): AccountPolicy {
        val policy = AccountPolicy()
        policy.maxAttachmentSize = profile.getMaxAttachmentSize()
        policy.setSmimePolicyAllowedKey(profile.getSmimePolicy())
        policy.setEmailNotificationTextPolicy(profile.getLimitNotificationText())
        policy.setAllowedMailServerCiphers(profile.getAllowMailServerCiphers())
        policy.setSpamForwardAddress(profile.getSpamForwardAddress())
        policy.setPhishEmailAddress(profile.getPhishEmailAddress())
        policy.setScepPendingMaxRetryAttempts(profile.getScepPendingMaxRetryAttempts())
        policy.setScepPendingRetryTimeout(profile.getScepPendingRetryTimeout())
        policy.setDeleteOnSpamForward(profile.isDeleteOnSpamForward())
        policy.setPrefillCredentialsPopup(profile.getPrefillCredentialsPopUp())
        policy.setSensitivityLabelsEmailClassification(profile.isSensitivityLabelsEmailClassification())
        policy.setSignByDefault(profile.isSmimeSignByDefault())
        policy.setSpamForwardEmlEnabled(profile.isSpamForwardEml())
        policy.setTeamsOnlineMeetingsEnabled(profile.isTeamsOnlineMeetingsEnabled())
        policy.setReplaceEwsWithMsGraphMode(profile.getReplaceEwsWithMsGraphMode())
        return policy
    }

    /**
     * Builds AccountSettings from the profile's identity, credential, server, sync window,
     * certificate, revocation, OAuth and feature-toggle values; no value is validated or
     * transformed on the way, except that the three sync flags ignore the profile.
     */
    private fun buildAccountSettings(): AccountSettings {
        val accountSettings = AccountSettings()
        accountSettings.description = profile.getDescription()
        accountSettings.displayName = profile.getUserDisplayName()
        accountSettings.email = profile.getAccountEmail()
        accountSettings.username = profile.getUsername()
        accountSettings.password = profile.getPassword()
        accountSettings.serverAddress = profile.getAccountHost()
        accountSettings.domain = profile.getDomain()
        accountSettings.signature = profile.getSignature()
        // These three flags are not read from the profile, so no profile value can turn email,
        // calendar or contact sync off through this mapper.
        accountSettings.syncEmail = true //always true
        accountSettings.syncCalendar = true //always true
        accountSettings.syncContacts = true //always true
        // The current lookback and its maximum come from separate profile getters; nothing here
        // keeps the current value within the maximum.
        accountSettings.syncEmailLookback = profile.getEmailSyncPeriod()
        accountSettings.maxSyncEmailLookback = profile.getEmailMaxSyncPeriod()
        accountSettings.setSyncCalendarLookback(profile.getCalendarSyncPeriod())
        accountSettings.setMaxSyncCalLookback(profile.getCalendarMaxSyncPeriod())
        accountSettings.accountAuthenticationType = profile.getAuthenticationType()
        // Signing and encryption each get their own certificate issuer and issuer token, so the
        // two S/MIME roles can be configured independently.
        accountSettings.smimeSigningCertIssuer = profile.getSmimeSigningCertificate()
        accountSettings.smimeEncryptionCertIssuer = profile.getSmimeEncryptionCertificate()
        accountSettings.smimeSigningCertIssuerToken = profile.getSmimeSigningCertificateIssuerToken()
        accountSettings.smimeEncryptionCertIssuerToken = profile.getSmimeEncryptionCertificateIssuerToken()
        accountSettings.smimePolicyTrustStore = profile.getSmimeTrustStore()
        accountSettings.smimePolicyRevocationStrictness = profile.getSmimeRevocationStrictness()
        accountSettings.setSmimePolicyStrictEkuCheck(profile.isSmimeStrictEkuCheck())
        accountSettings.tlsPolicyTrustStore = profile.getTlsTrustStore()
        accountSettings.setStrictTlsTrustCheck(profile.isTlsStrictTrustCheck())
        accountSettings.defaultSigningAlgorithm = profile.getSmimeDefaultSigningAlgorithm()
        accountSettings.defaultEncryptionAlgorithm = profile.getSmimeDefaultEncryptionAlgorithm()
        accountSettings.setSmimeEncryptionConformingAlgorithms(profile.getSmimeConformingEncryptionAlgorithms())
        accountSettings.smimeSigningConformingAlgorithms = profile.getSmimeConformingSigningAlgorithms()
        // The authentication certificate issuer and issuer token are kept apart from the S/MIME
        // issuers set above.
        accountSettings.authenticationCertIssuer = profile.getCertificateIssuer()
        accountSettings.setAuthenticationCertIssuerToken(profile.getIssuerToken())
        accountSettings.smimeDeliverySettings = profile.getSmimeDeliverySettings()
        accountSettings.policyDerivedCredentials = profile.getDerivedCredentials()
        accountSettings.setPolicyDerivedCredentialsSmime(profile.getDerivedCredentialsSmime())
        accountSettings.setFirstAccountInConsole(profile.isFirstAccountInConsole())
        // S/MIME and TLS revocation checking use parallel fields (check URL, check type, status
        // TTL, AIA use, strictness, nonce enforcement, enabled key), each filled from its own
        // profile getter, so the two families can be set differently; S/MIME strictness is
        // assigned earlier, next to its trust store.
        accountSettings.smimePolicyCertificateRevocationCheckUrl = profile.getSmimeRevocationCheckUrl()
        accountSettings.smimePolicyRevocationCheckType = profile.getSmimeRevocationCheckType()
        accountSettings.smimePolicyCertificateRevocationStatusTtl = profile.getSmimeRevocationTtl()
        accountSettings.smimePolicyCertificateRevocationCheckUseAia = profile.getSmimeRevocationUseAia()
        accountSettings.tlsPolicyCertificateRevocationCheckUrl = profile.getTlsRevocationCheckUrl()
        accountSettings.tlsPolicyRevocationCheckType = profile.getTlsRevocationCheckType()
        accountSettings.setTlsPolicyCertificateRevocationStatusTtl(profile.getTlsRevocationTtl())
        accountSettings.tlsPolicyCertificateRevocationCheckUseAia = profile.getTlsRevocationUseAia()
        accountSettings.tlsPolicyRevocationStrictness = profile.getTlsRevocationStrictness()
        accountSettings.tlsPolicyRevocationCheckEnforceNonce = profile.getTlsRevocationEnforceNonce()
        accountSettings.tlsPolicyRevocationCheckEnabledKey = profile.getTlsEnableRevocationCheck()
        accountSettings.smimePolicyRevocationCheckEnforceNonce = profile.getSmimeRevocationEnforceNonce()
        accountSettings.smimePolicyRevocationCheckEnabledKey = profile.getSmimeEnableRevocationCheck()
        accountSettings.setNewAuthEncodingEnabled(profile.isNewAuthEncodingEnabled())
        accountSettings.setZoomOnlineMeetingsEnabled(profile.isZoomOnlineMeetingsEnabled())
        accountSettings.setRefreshTokenTimer(profile.getRefreshTokenTimer())
        // The Office 365 OAuth client and tenant ids, the OAuth resource URL and the Graph base
        // URL are copied unchanged; none of them is derived from the account host set above.
        accountSettings.setO365OauthClientId(profile.getOffice365OAuthClientId())
        accountSettings.o365OauthTenantId = profile.getOffice365OAuthTenantId()
        accountSettings.setOauthResourceUrl(profile.getOauthResourceUrl())
        accountSettings.office365GraphBaseUrl = profile.getOffice365GraphBaseUrl()
        accountSettings.graphOboEnsScopes = profile.getGraphOboEnsScopes()
        accountSettings.policyEnsResourceUrl = profile.getEnsResourceUrl()
        accountSettings.setOnlineMeetingsCbaEnabled(profile.isOnlineMeetingsCbaEnabled())
        accountSettings.setEnterpriseContentCbaEnabled(profile.isEnterpriseContentCbaEnabled())
        accountSettings.setIxraRiaEnabled(profile.isIxraRiaEnabled())
        // Autodiscover behavior is set from three profile values spread through this block: reuse
        // on reauth here, and the V1 choice and the autodiscover URL further down.
        accountSettings.setAutodiscoverOnReauth(profile.getUseAutoDiscoverOnReOAuth())
        accountSettings.setPolicyEnableHybridModernAuthEws(profile.isHybridModernAuthEwsEnabled())
        accountSettings.setDisableAsAcceptMultipartHeader(profile.isDisableAsAcceptMultiPartHeaderDeactivationAllowed())
        accountSettings.setAddEwsAnchorMailboxHeader(profile.isAddEwsAnchorMailboxHeader())
        accountSettings.setDeviceProfileCertificate(profile.isUseSystemCertForCba())
        accountSettings.setAllowLogsObfuscationDeactivation(profile.isLogsObfuscationDeactivationAllowed())
        accountSettings.setShouldUseKeyStoreWithUniqueCertsForEnsCbaPayload(profile.isUseKeyStoreWithUniqueCertsForEnsCbaPayload())
        accountSettings.setUseAutodiscoverV1(profile.getUseAutodiscoverV1())
        accountSettings.setEnableAiEmailSummarization(profile.isAiEmailSummarizationEnabled())
        accountSettings.setAutodiscoverUrl(profile.getAutodiscoverUrl())
        accountSettings.throttleDurationForStatus111 = profile.getThrottleDurationForStatus111()
        accountSettings.setSmimeAllowSystemCertPicker(profile.isSmimeSystemCertPickerAllowed())
        accountSettings.setSmimeDecryptOnOpenOnly(profile.isSmimeDecryptOnOpenOnly())
        return accountSettings
    }

    /**
     * Fields not set here keep the defaults of a new ImmutableEmailClassificationSettings.
     */
    private fun buildEmailClassificationSettings(): ImmutableEmailClassificationSettings {
        val emailClassificationSettings = ImmutableEmailClassificationSettings()
        emailClassificationSettings.setEnabled(profile.isClassMarkingsEnabled())
        emailClassificationSettings.setDefaultClass(profile.getClassMarkingsDefaultClass())
        emailClassificationSettings.setXHeaderKey(profile.getClassMarkingsXHeader())
        emailClassificationSettings.setVersion(profile.getClassMarkingsVersion())
        emailClassificationSettings.setSortOrder(profile.isClassMarkingsRankEnabled())
        emailClassificationSettings.setClassifications(profile.getClassMarkings())
        emailClassificationSettings.required = profile.getClassMarkingsRequired()
        emailClassificationSettings.disabledForEvents = profile.isClassDisableForEvents()
        return emailClassificationSettings
    }

    private fun buildEnsSettings(): ImmutableEnsSettings {
        // Copies the four ENS values, namely push permission, API token, link address and EWS URL,
        // into a fresh ImmutableEnsSettings; everything else keeps its defaults.
        val ensSettings = ImmutableEnsSettings()
        ensSettings.setAllowAccountNotifyPushFromEns(profile.isNotifyPush())
        ensSettings.setEnsApiToken(profile.getEnsApiToken())
        ensSettings.setEnsLinkAddress(profile.getEnsLinkAddress())
        ensSettings.setEwsUrl(profile.getEwsUrl())
        return ensSettings
    }

    /**
     * Sets only the three scheduler throttle policies, for command frequency, sync commands and
     * recent commands, on a fresh ImmutableBoxerSyncEngineSettings.
     */
    private fun buildSyncEngineSettings(): ImmutableBoxerSyncEngineSettings {
        val throttleSettings = ImmutableBoxerSyncEngineSettings()
        // The cast targets a nullable type, so a null profile value passes through as null, while
        // a non-null value that is not a SchedulerThrottlePolicy throws ClassCastException and
        // aborts loadSettings before syncEngineSettings is assigned; the four earlier properties
        // are already set by then.
        throttleSettings.setCommandFrequencyPolicy(profile.getCommandFrequency() as SchedulerThrottlePolicy?)
        throttleSettings.setSyncCommandsPolicy(profile.getSyncCommands() as SchedulerThrottlePolicy?)
        throttleSettings.setRecentCommandsPolicy(profile.getRecentCommands() as SchedulerThrottlePolicy?)
        return throttleSettings
    }
}
