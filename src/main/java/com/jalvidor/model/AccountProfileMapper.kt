package com.jalvidor.model

import com.jalvidor.exchange.scheduler.throttling.SchedulerThrottlePolicy
import profiles.AccountSettingsProfile

/**
 * Maps one account profile onto five settings objects. Each lateinit property throws
 * UninitializedPropertyAccessException until loadSettings has run.
 */
class AccountProfileMapper(private val profile: AccountSettingsProfile) {
    lateinit var accountSettings: AccountSettings
    lateinit var accountPolicy: AccountPolicy
    lateinit var emailClassificationSettings: EmailClassificationSettings
    lateinit var ensSettings: ImmutableEnsSettings
    lateinit var syncEngineSettings: ThrottleSettings

    /**
     * Every call builds all five objects anew from the profile and replaces the earlier ones. The
     * builders read only the profile, so their order does not matter.
     */
    fun loadSettings() {
        accountSettings = buildAccountSettings()
        accountPolicy = buildAccountPolicy()
        emailClassificationSettings = buildEmailClassificationSettings()
        ensSettings = buildEnsSettings()
        syncEngineSettings = buildSyncEngineSettings()
    }

    /**
     * Only the fields listed here come from the profile; any other AccountPolicy field keeps the
     * value that AccountPolicy gives it.
     */
    private fun buildAccountPolicy(): AccountPolicy {
        val policy = AccountPolicy()
        policy.maxAttachmentSize = profile.getMaxAttachmentSize()
        policy.smimePolicyAllowedKey = profile.getSmimePolicyAllowedKey()
        policy.emailNotificationTextPolicy = profile.getEmailNotificationTextPolicy()
        policy.allowedMailServerCiphers = profile.getAllowedMailServerCiphers()
        policy.spamForwardAddress = profile.getSpamForwardAddress()
        policy.phishEmailAddress = profile.getPhishEmailAddress()
        policy.scepPendingMaxRetryAttempts = profile.getScepPendingMaxRetryAttempts()
        policy.scepPendingRetryTimeout = profile.getScepPendingRetryTimeout()
        policy.deleteOnSpamForward = profile.getDeleteOnSpamForward()
        policy.prefillCredentialsPopup = profile.getPrefillCredentialsPopup()
        policy.sensitivityLabelsEmailClassification = profile.getSensitivityLabelsEmailClassification()
        policy.signByDefault = profile.getSignByDefault()
        policy.spamForwardEmlEnabled = profile.getSpamForwardEmlEnabled()
        policy.teamsOnlineMeetingsEnabled = profile.getTeamsOnlineMeetingsEnabled()
        policy.replaceEwsWithMsGraphMode = profile.getReplaceEwsWithMsGraphMode()
        return policy
    }

    /**
     * Fields not assigned here keep the defaults of a new AccountSettings.
     */
    private fun buildAccountSettings(): AccountSettings {
        val accountSettings = AccountSettings()
        accountSettings.description = profile.getDescription()
        accountSettings.displayName = profile.getDisplayName()
        accountSettings.email = profile.getEmail()
        accountSettings.username = profile.getUsername()
        // The password is carried over from the profile as is.
        accountSettings.password = profile.getPassword()
        accountSettings.serverAddress = profile.getServerAddress()
        accountSettings.domain = profile.getDomain()
        accountSettings.signature = profile.getSignature()
        // The three sync flags are set regardless of the profile, which has no value for them
        // here.
        accountSettings.syncEmail = true //always true
        accountSettings.syncCalendar = true //always true
        accountSettings.syncContacts = true //always true
        // The lookback and its maximum are read separately; this mapper does not check one against
        // the other.
        accountSettings.syncEmailLookback = profile.getSyncEmailLookback()
        accountSettings.maxSyncEmailLookback = profile.getMaxSyncEmailLookback()
        accountSettings.syncCalendarLookback = profile.getSyncCalendarLookback()
        accountSettings.maxSyncCalLookback = profile.getMaxSyncCalLookback()
        accountSettings.accountAuthenticationType = profile.getAccountAuthenticationType()
        accountSettings.smimeSigningCertIssuer = profile.getSmimeSigningCertIssuer()
        accountSettings.smimeEncryptionCertIssuer = profile.getSmimeEncryptionCertIssuer()
        accountSettings.smimeSigningCertIssuerToken = profile.getSmimeSigningCertIssuerToken()
        accountSettings.smimeEncryptionCertIssuerToken = profile.getSmimeEncryptionCertIssuerToken()
        accountSettings.smimePolicyTrustStore = profile.getSmimePolicyTrustStore()
        accountSettings.smimePolicyRevocationStrictness = profile.getSmimePolicyRevocationStrictness()
        accountSettings.smimePolicyStrictEkuCheck = profile.getSmimePolicyStrictEkuCheck()
        accountSettings.tlsPolicyTrustStore = profile.getTlsPolicyTrustStore()
        accountSettings.tlsStrictTrustCheck = profile.getTlsStrictTrustCheck()
        accountSettings.defaultSigningAlgorithm = profile.getDefaultSigningAlgorithm()
        accountSettings.defaultEncryptionAlgorithm = profile.getDefaultEncryptionAlgorithm()
        accountSettings.smimeEncryptionConformingAlgorithms = profile.getSmimeEncryptionConformingAlgorithms()
        accountSettings.smimeSigningConformingAlgorithms = profile.getSmimeSigningConformingAlgorithms()
        accountSettings.authenticationCertIssuer = profile.getAuthenticationCertIssuer()
        accountSettings.authenticationCertIssuerToken = profile.getAuthenticationCertIssuerToken()
        accountSettings.smimeDeliverySettings = profile.getSmimeDeliverySettings()
        accountSettings.policyDerivedCredentials = profile.getPolicyDerivedCredentials()
        accountSettings.policyDerivedCredentialsSmime = profile.getPolicyDerivedCredentialsSmime()
        accountSettings.firstAccountInConsole = profile.getFirstAccountInConsole()
        accountSettings.smimePolicyCertificateRevocationCheckUrl = profile.getSmimePolicyCertificateRevocationCheckUrl()
        accountSettings.smimePolicyRevocationCheckType = profile.getSmimePolicyRevocationCheckType()
        accountSettings.smimePolicyCertificateRevocationStatusTtl = profile.getSmimePolicyCertificateRevocationStatusTtl()
        accountSettings.smimePolicyCertificateRevocationCheckUseAia = profile.getSmimePolicyCertificateRevocationCheckUseAia()
        accountSettings.tlsPolicyCertificateRevocationCheckUrl = profile.getTlsPolicyCertificateRevocationCheckUrl()
        accountSettings.tlsPolicyRevocationCheckType = profile.getTlsPolicyRevocationCheckType()
        accountSettings.tlsPolicyCertificateRevocationStatusTtl = profile.getTlsPolicyCertificateRevocationStatusTtl()
        accountSettings.tlsPolicyCertificateRevocationCheckUseAia = profile.getTlsPolicyCertificateRevocationCheckUseAia()
        accountSettings.tlsPolicyRevocationStrictness = profile.getTlsPolicyRevocationStrictness()
        // The TLS and S/MIME nonce flags both come from the single profile value
        // getRevocationCheckEnforceNonce, so they always match.
        accountSettings.tlsPolicyRevocationCheckEnforceNonce = profile.getRevocationCheckEnforceNonce()
        accountSettings.tlsPolicyRevocationCheckEnabledKey = profile.getTlsPolicyRevocationCheckEnabledKey()
        accountSettings.smimePolicyRevocationCheckEnforceNonce = profile.getRevocationCheckEnforceNonce()
        accountSettings.smimePolicyRevocationCheckEnabledKey = profile.getSmimePolicyRevocationCheckEnabledKey()
        accountSettings.newAuthEncodingEnabled = profile.getNewAuthEncodingEnabled()
        accountSettings.zoomOnlineMeetingsEnabled = profile.getZoomOnlineMeetingsEnabled()
        accountSettings.refreshTokenTimer = profile.getRefreshTokenTimer()
        accountSettings.o365OauthClientId = profile.getO365OauthClientId()
        accountSettings.o365OauthTenantId = profile.getO365OauthTenantId()
        accountSettings.oauthResourceUrl = profile.getOauthResourceUrl()
        accountSettings.office365GraphBaseUrl = profile.getOffice365GraphBaseUrl()
        accountSettings.graphOboEnsScopes = profile.getGraphOboEnsScopes()
        accountSettings.policyEnsResourceUrl = profile.getPolicyEnsResourceUrl()
        accountSettings.onlineMeetingsCbaEnabled = profile.getOnlineMeetingsCbaEnabled()
        accountSettings.enterpriseContentCbaEnabled = profile.getEnterpriseContentCbaEnabled()
        accountSettings.ixraRiaEnabled = profile.getIxraRiaEnabled()
        accountSettings.autodiscoverOnReauth = profile.getAutodiscoverOnReauth()
        accountSettings.policyEnableHybridModernAuthEws = profile.getPolicyEnableHybridModernAuthEws()
        accountSettings.disableAsAcceptMultipartHeader = profile.getDisableAsAcceptMultipartHeader()
        accountSettings.addEwsAnchorMailboxHeader = profile.getAddEwsAnchorMailboxHeader()
        accountSettings.deviceProfileCertificate = profile.getDeviceProfileCertificate()
        accountSettings.allowLogsObfuscationDeactivation = profile.getAllowLogsObfuscationDeactivation()
        accountSettings.shouldUseKeyStoreWithUniqueCertsForEnsCbaPayload = profile.getShouldUseKeyStoreWithUniqueCertsForEnsCbaPayload()
        accountSettings.useAutodiscoverV1 = profile.getUseAutodiscoverV1()
        accountSettings.enableAiEmailSummarization = profile.getEnableAiEmailSummarization()
        accountSettings.autodiscoverUrl = profile.getAutodiscoverUrl()
        accountSettings.throttleDurationForStatus111 = profile.getThrottleDurationForStatus111()
        accountSettings.smimeAllowSystemCertPicker = profile.getSmimeAllowSystemCertPicker()
        accountSettings.smimeDecryptOnOpenOnly = profile.getSmimeDecryptOnOpenOnly()
        return accountSettings
    }

    /**
     * Fields not set here keep the defaults of a new EmailClassificationSettings.
     */
    private fun buildEmailClassificationSettings(): EmailClassificationSettings {
        val emailClassificationSettings = EmailClassificationSettings()
        emailClassificationSettings.enabled = profile.getEmailClassificationEnabled()
        emailClassificationSettings.defaultClass = profile.getEmailClassificationDefaultClass()
        emailClassificationSettings.xHeaderKey = profile.getEmailClassificationXHeaderKey()
        emailClassificationSettings.version = profile.getEmailClassificationVersion()
        emailClassificationSettings.rankEnabled = profile.getEmailClassificationRankEnabled()
        emailClassificationSettings.classifications = profile.getEmailClassifications()
        emailClassificationSettings.required = profile.getEmailClassificationRequired()
        emailClassificationSettings.disabledForEvents = profile.getEmailClassificationDisabledForEvents()
        return emailClassificationSettings
    }

    /**
     * Only these four fields are taken from the profile.
     */
    private fun buildEnsSettings(): ImmutableEnsSettings {
        val ensSettings = ImmutableEnsSettings()
        ensSettings.allowAccountNotifyPushFromEns = profile.getAllowAccountNotifyPushFromEns()
        ensSettings.ensApiToken = profile.getEnsApiToken()
        ensSettings.ensLinkAddress = profile.getEnsLinkAddress()
        ensSettings.ewsUrl = profile.getEwsUrl()
        return ensSettings
    }

    /**
     * Builds the three throttle policies of the sync engine.
     */
    private fun buildSyncEngineSettings(): ThrottleSettings {
        val throttleSettings = ThrottleSettings()
        // A null value stays null. A non-null value that is not a SchedulerThrottlePolicy throws
        // ClassCastException and stops loadSettings part way.
        throttleSettings.policyCommandFrequency = profile.getPolicyCommandFrequency() as SchedulerThrottlePolicy?
        throttleSettings.policySyncCommands = profile.getPolicySyncCommands() as SchedulerThrottlePolicy?
        throttleSettings.policyRecentCommands = profile.getPolicyRecentCommands() as SchedulerThrottlePolicy?
        return throttleSettings
    }
}
