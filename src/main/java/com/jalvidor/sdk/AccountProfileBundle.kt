/*
 * Presents a Bundle of account settings as an AccountSettingsProfile, reading each setting under a
 * fixed key through a CaseInsensitiveBundle reader built once over that bundle. Most getters are a
 * single lookup with a default. A few do more: they combine keys (authentication type, derived
 * credentials), decode JSON strings (class markings, sync limits) or limit values to accepted
 * ranges (maximum sync periods). Nothing is cached besides the reader and log tag, so JSON values
 * are parsed again on every call.
 */
package com.jalvidor.sdk

import android.os.Bundle
import android.text.TextUtils
import app.logging.errorWithThrowable
import app.prefs.TextFilters
import app.restrictions2.ConfigDefaults
import com.jalvidor.common.logging.LogTags
import com.jalvidor.exchange.scheduler.throttling.ThrottlePolicyFactory
import com.jalvidor.sdk.api.profile.EmailClassification
import com.google.common.collect.ImmutableSet
import exchange.protocol.EasProtocol
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import profile.AccountSettingsProfile
import com.jalvidor.email.smime.SMIMEPreferenceStorage
import com.jalvidor.exchange.scheduler.api.ThrottlePolicy

/**
 * Class which wraps a [Bundle] representing [AccountSettingsProfile]
 */
class AccountProfileBundle(private val accountSettingsBundle: Bundle) : AccountSettingsProfile {
    /**
     * Only the sync-limit parser logs under this tag; the class-marking parser uses the shared
     * LogTags.LOG_TAG instead.
     */
    private val logTag = LogTags.prefixTag("AccProfBundle")
    /**
     * Every getter reads through this wrapper rather than the raw bundle; only isEmpty touches
     * accountSettingsBundle directly.
     */
    private val policyReader = CaseInsensitiveBundle(accountSettingsBundle)


    /**
     * Supplies an empty-string default, as do the certificate issuer, issuer token and TLS
     * revocation URL getters, whereas most string getters use the one-argument getStringValue.
     */
    override fun getSmimeRevocationCheckUrl(): String? {
        return policyReader.getString("PolicySMIMERevocationCheckUrl", "")
    }

    override fun getUsername(): String? {
        return policyReader.getStringValue("AccountUsername")
    }


    override fun getDescription(): String? {
        return policyReader.getStringValue("AccountName")
    }

    /**
     * With OAuth off, the stored type is returned unchanged; with OAuth on it is replaced by 4
     * when isOauthCompatible accepts it and by 3 otherwise. Example: AccountUseOauth true,
     * AuthenticationType 0 and no derived-credential keys gives 3; the same with
     * AuthenticationType 2 gives 4.
     */
    override fun getAuthenticationType(): Int {
        val authenticationType = policyReader.getInt("AuthenticationType", 0)
        val useOAuth = policyReader.getBoolean("AccountUseOauth", false)

        return when {
            !useOAuth -> authenticationType
            isOauthCompatible(authenticationType) -> 4
            else -> 3
        }
    }

    /**
     * Check whether the authentication given by [authenticationType] is compatible with
     * an OAuth settings.
     */
    fun isOauthCompatible(authenticationType: Int): Boolean {
        // A stored type of 1 or 2, or any non-zero derived-credentials value, is enough, so a
        // non-zero PolicyDerivedCredentialsCBA alone makes any type compatible.
        return authenticationType == 1
                || authenticationType == 2
                || getDerivedCredentials() != 0
    }

    override fun getPassword(): String? {
        return policyReader.getStringValue("AccountPassword")
    }


    override fun getDomain(): String? {
        return policyReader.getStringValue("AccountDomain")
    }


    override fun getAutodiscoverUrl(): String? {
        return policyReader.getStringValue("AccountAutodiscoverURL")
    }


    override fun getAccountHost(): String? {
        return policyReader.getStringValue("AccountHost")
    }

    override fun getEwsUrl(): String? {
        // Only this getter filters its value, passing the raw string through TextFilters.filterUrl
        // before returning it.
        return TextFilters.filterUrl(policyReader.getStringValue("EWSUrl"))
    }

    override fun isSpamForwardEml(): Boolean {
        // Defaults to true, unlike isDeleteOnSpamForward, which uses the one-argument getBoolean.
        return policyReader.getBoolean("AppSpamForwardEml", true)
    }


    override fun getSpamForwardAddress(): String? {
        return policyReader.getStringValue("AppSpamForwardAddress")
    }


    override fun isDeleteOnSpamForward(): Boolean {
        return policyReader.getBoolean("PolicyDeleteOnSpamForward")
    }


    override fun getPhishEmailAddress(): String? {
        return policyReader.getStringValue("AppPhishEmailAddress")
    }


    override fun getSmimeEncryptionCertificate(): String? {
        return policyReader.getStringValue("SMIMEEncryptionCertificate")
    }

    override fun getSmimeEncryptionCertificateIssuerToken(): String? {
        return policyReader.getStringValue("SMIMEEncryptionCertificateIssuerToken")
    }

    override fun getClassMarkingsDefaultClass(): String? {
        return policyReader.getStringValue("PolicyClassMarkingsDefaultClass")
    }

    override fun getClassMarkings(): List<EmailClassification>? {
        val jsonVal = policyReader.getStringValue("PolicyClassMarkings")

        // A missing or empty string yields null, not an empty list.
        if (TextUtils.isEmpty(jsonVal)) {
            return null
        }

        var classMarkings: MutableList<EmailClassification>? = null

        // A malformed array or element aborts the whole parse and the catch returns null, so
        // callers never get a partial list.
        try {
            val jsonArray = JSONArray(jsonVal)
            classMarkings = ArrayList(jsonArray.length())

            for (i in 0 until jsonArray.length()) {
                // Each array element is read as a string and handed to
                // EmailClassification.fromJson as is.
                val classification = EmailClassification.fromJson(jsonArray.getString(i))
                classMarkings.add(classification)
            }
        } catch (e: JSONException) {
            errorWithThrowable(LogTags.LOG_TAG, e, "Failed to deserialize policy class markings")
            return null
        }

        return classMarkings
    }


    override fun isClassMarkingsEnabled(): Boolean {
        // Only the exact value 1 counts as enabled; 2 or any other non-zero value reads as false,
        // as in the rank flag below.
        return policyReader.getInt("PolicyClassMarkingsEnabled", 0) == 1
    }

    override fun isClassMarkingsRankEnabled(): Boolean {
        return policyReader.getInt("PolicyClassMarkingsRankEnabled", 0) == 1
    }

    override fun getClassMarkingsRequired(): Int {
        return policyReader.getInt("PolicyClassMarkingsRequired", 0)
    }

    override fun getClassMarkingsVersion(): String? {
        return policyReader.getStringValue("PolicyClassMarkingsVersion")
    }

    override fun getClassMarkingsXHeader(): String? {
        return policyReader.getStringValue("PolicyClassMarkingsXHeader")
    }


    override fun getUserDisplayName(): String? {
        return policyReader.getStringValue("AccountUserDisplayName")
    }

    override fun getFirstName(): String? {
        return policyReader.getStringValue("AccountUserFirstName")
    }


    override fun getUserLastName(): String? {
        return policyReader.getStringValue("AccountUserLastName")
    }

    override fun getSignature(): String? {
        return policyReader.getStringValue("AccountDefaultSignature")
    }

    override fun getAccountEmail(): String? {
        return policyReader.getStringValue("AccountEmail")
    }


    override fun getCertificateIssuer(): String? {
        return policyReader.getString("CertificateIssuer", "")
    }


    override fun isNotifyPush(): Boolean {
        return policyReader.getBoolean("AccountNotifyPush")
    }


    override fun isServerRequiresPassword(): Boolean {
        return policyReader.getBoolean("AccountServerRequiresPassword")
    }

    override fun isFirstAccountInConsole(): Boolean {
        return policyReader.getBoolean("isFirstAccountInConsole")
    }


    override fun isEnterpriseContentCbaEnabled(): Boolean {
        return policyReader.getBoolean("EnterpriseContentCBAEnabled")
    }


    override fun getEnsResourceUrl(): String? {
        return policyReader.getStringValue("PolicyENSResourceURL")
    }


    override fun getEnsLinkAddress(): String? {
        return policyReader.getStringValue("ENSLinkAddress")
    }


    override fun getEnsApiToken(): String? {
        return policyReader.getStringValue("ENSAPIToken")
    }


    override fun getUseAutoDiscoverOnReOAuth(): Boolean {
        return policyReader.getBoolean("AccountUseAutoDiscoverOnReOAuth", false)
    }


    override fun getUseAutodiscoverV1(): Boolean {
        return policyReader.getBoolean("AccountUseAutodiscoverV1", false)
    }


    override fun getIssuerToken(): String? {
        return policyReader.getString("IssuerToken", "")
    }

    override fun getDerivedCredentials(): Int {
        // The CBA key wins whenever it is present, even with value 0, and PolicyDerivedCredentials
        // is then not read. Example: CBA 0 with PolicyDerivedCredentials 2 gives 0; CBA absent
        // with PolicyDerivedCredentials 2 gives 2.
        return if (policyReader.containsKey("PolicyDerivedCredentialsCBA")) {
            policyReader.getInt("PolicyDerivedCredentialsCBA", 0)
        } else {
            policyReader.getInt("PolicyDerivedCredentials", 0)
        }
    }

    /**
     * Lookup goes through policyReader, so it matches keys the same way every getter does.
     */
    override fun containsKey(key: String): Boolean {
        return policyReader.containsKey(key)
    }

    /**
     * Parses AppExchangeSyncLimits as a JSON array whose elements are read as strings and parsed
     * as objects. It returns the first entry whose SyncLimitType equals commandType exactly, built
     * by ThrottlePolicyFactory.parsePolicy. Missing or empty JSON, no match, or any JSON error
     * yields null.
     */
    private fun getSyncLimit(commandType: String): ThrottlePolicy? {
        val sLimitsJson = policyReader.getStringValue("AppExchangeSyncLimits")

        if (sLimitsJson.isNullOrEmpty()) {
            return null
        }

        try {
            val limitList = JSONArray(sLimitsJson)

            // Loop through the limits and find the matching type
            for (i in 0 until limitList.length()) {
                val stuff = limitList.getString(i)
                val currentObj = JSONObject(stuff)
                // All three fields are read before the type comparison. An entry lacking
                // SyncMaxCount or SyncTimeInterval therefore throws even when it is not the
                // requested type, which ends the search with null and hides any later match.
                val type = currentObj.getString("SyncLimitType")
                val count = currentObj.getString("SyncMaxCount")
                val interval = currentObj.getString("SyncTimeInterval")

                if (type == commandType) {
                    // Example: an entry with type RecentCommands, count "10" and interval "60"
                    // makes getRecentCommands call parsePolicy("RecentCommands", "10", "60"); a
                    // second RecentCommands entry further on is never reached.
                    return ThrottlePolicyFactory.parsePolicy(type, count, interval)
                }
            }
        } catch (ex: JSONException) {
            errorWithThrowable(logTag, ex, "Unable parse JSON for sync limits!")
        }

        return null
    }


    override fun getSyncCommands(): ThrottlePolicy? {
        return getSyncLimit("SyncCommands")
    }


    override fun getRecentCommands(): ThrottlePolicy? {
        return getSyncLimit("RecentCommands")
    }


    override fun getCommandFrequency(): ThrottlePolicy? {
        return getSyncLimit("CommandFrequency")
    }

    override fun getGraphOboEnsScopes(): List<String>? {
        // Null when the key holds no string array; otherwise the array is spread into a new
        // read-only List.
        return policyReader.getStringArray("AccountGraphOBOENSScopes")?.let { listOf(*it) }
    }

    override fun getReplaceEwsWithMsGraphMode(): Int {
        return policyReader.getInt("AccountReplaceEwsWithMsGraphMode",
                0)
    }

    override fun getDerivedCredentialsSmime(): Int {
        return policyReader.getInt("PolicyDerivedCredentialsSMIME",
            0)
    }

    override fun getSmimeDefaultSigningAlgorithm(): String? {
        return policyReader.getStringValue("PolicySMIMEDefaultSigningAlgorithm")
    }

    override fun getSmimeDefaultEncryptionAlgorithm(): String? {
        return policyReader.getStringValue("PolicySMIMEDefaultEncryptionAlgorithm")
    }

    override fun getSmimeSigningCertificate(): String? {
        return policyReader.getStringValue("SMIMESigningCertificate")
    }

    override fun getSmimeSigningCertificateIssuerToken(): String? {
        return policyReader.getStringValue("SMIMESigningCertificateIssuerToken")
    }

    override fun getSmimePolicy(): Int {
        // The raw policy int is mapped through SMIMEPreferenceStorage.normalizePolicy, so callers get
        // a policy value rather than the stored number.
        return SMIMEPreferenceStorage.normalizePolicy(policyReader.getInt("PolicySMIME", 0))
    }

    override fun getSmimeConformingEncryptionAlgorithms(): Set<String>? {
        return parseStringSet(policyReader, "PolicySMIMEConformingEncryptionAlgorithms")
    }

    override fun getSmimeConformingSigningAlgorithms(): Set<String>? {
        return parseStringSet(policyReader, "PolicySMIMEConformingSigningAlgorithms")
    }


    override fun isTlsStrictTrustCheck(): Boolean {
        return policyReader.getBoolean("PolicyTLSStrictTrustCheck")
    }

    override fun getTlsEnableRevocationCheck(): Int {
        return policyReader.getInt("PolicyTLSEnableRevocationCheck",
                0)
    }

    override fun getTlsRevocationCheckType(): Int {
        return policyReader.getInt("PolicyTLSRevocationCheckType",
                0)
    }

    override fun getTlsRevocationCheckUrl(): String? {
        return policyReader.getString("PolicyTLSRevocationCheckUrl", "")
    }

    override fun getTlsRevocationEnforceNonce(): Int {
        return policyReader.getInt("PolicyTLSRevocationEnforceNonce", 0)
    }

    override fun getTlsRevocationStrictness(): Int {
        return policyReader.getInt("PolicyTLSRevocationStrictness",
                0)
    }

    override fun getTlsTrustStore(): Int {
        return policyReader.getInt("PolicyTLSTrustStore", 0)
    }

    /**
     * The TLS revocation TTL defaults to -1 and UseAIA to 1, while the other TLS integer settings
     * default to 0.
     */
    override fun getTlsRevocationTtl(): Int {
        return policyReader.getInt("PolicyTLSRevocationTTL", -1)
    }

    override fun getTlsRevocationUseAia(): Int {
        return policyReader.getInt("PolicyTLSRevocationUseAIA", 1)
    }

    override fun getOauthResourceUrl(): String? {
        return policyReader.getStringValue("AccountOauthResourceURL")
    }


    override fun getOffice365OAuthClientId(): String? {
        return policyReader.getStringValue("Office365OAuthClientID")
    }


    override fun getOffice365OAuthTenantId(): String? {
        return policyReader.getStringValue("Office365OAuthTenantID")
    }

    override fun getOffice365GraphBaseUrl(): String {
        // The fixed Graph base URL default is what lets this getter return a non-null String.
        return policyReader.getString("Office365GraphBaseURL",
                "https://graph.microsoft.com")
    }

    override fun getLimitNotificationText(): Int {
        return policyReader.getInt("PolicyLimitNotificationText", -1)
    }

    override fun isUseSystemCertForCba(): Boolean {
        return policyReader.getBoolean("UseSystemCertForCBA")

    }

    override fun getMaxAttachmentSize(): Int {
        // An absent key gives Integer.MAX_VALUE rather than 0.
        return policyReader.getInt("MaxAttachmentSize", Integer.MAX_VALUE)
    }

    override fun getThrottleDurationForStatus111(): Int {
        return policyReader.getInt("AccountThrottleDurationForStatus111")
    }

    override fun getRefreshTokenTimer(): Int {
        return policyReader.getInt("AppSetRefreshTokenTimer")
    }

    override fun isAiEmailSummarizationEnabled(): Boolean {
        return this.policyReader.getBoolean("EnableAIEmailSummarization", false)
    }

    override fun getSmimeRevocationCheckType(): Int {
        return policyReader.getInt("PolicySMIMERevocationCheckType",
            0)
    }

    override fun getSmimeEnableRevocationCheck(): Int {
        return policyReader.getInt("PolicySMIMEEnableRevocationCheck", 0)
    }

    override fun getSmimeRevocationEnforceNonce(): Int {
        return policyReader.getInt("PolicySMIMERevocationEnforceNonce",
            0)
    }

    override fun getSmimeRevocationStrictness(): Int {
        return policyReader.getInt("PolicySMIMERevocationStrictness",
            0)
    }

    override fun getSmimeTrustStore(): Int {
        return policyReader.getInt("PolicySMIMETrustStore", 0)
    }

    override fun isSmimeStrictEkuCheck(): Boolean {
        return policyReader.getBoolean("PolicySMIMEStrictEKUCheck")
    }

    override fun getSmimeRevocationTtl(): Int {
        // As with the TLS settings, the S/MIME revocation TTL defaults to -1 and UseAIA to 1,
        // while the other S/MIME revocation integers default to 0.
        return policyReader.getInt("PolicySMIMERevocationTTL", -1)
    }

    override fun getSmimeRevocationUseAia(): Int {
        return policyReader.getInt("PolicySMIMERevocationUseAIA", 1)
    }

    override fun isSmimeSignByDefault(): Boolean {
        return policyReader.getBoolean("AccountSMIMESignByDefault", false)
    }

    override fun isSmimeSystemCertPickerAllowed(): Boolean {
        return policyReader.getBoolean("SMIMEAllowSystemCertPicker", false)
    }

    override fun isTeamsOnlineMeetingsEnabled(): Boolean {
        return this.policyReader.getBoolean("EnableTeamsOnlineMeetings", false)
    }

    override fun isZoomOnlineMeetingsEnabled(): Boolean {
        return this.policyReader.getBoolean("EnableZoomOnlineMeetings")
    }

    override fun isOnlineMeetingsCbaEnabled(): Boolean {
        return policyReader.getBoolean("OnlineMeetingsCBAEnabled")
    }

    override fun isNewAuthEncodingEnabled(): Boolean {
        return policyReader.getBoolean("EnableNewAuthEncoding")
    }

    override fun isUseKeyStoreWithUniqueCertsForEnsCbaPayload(): Boolean {
        return policyReader.getBoolean(
            "AccUseKeyStoreWithUniqueCertsForENSCBAPayload", false)
    }

    override fun isAddEwsAnchorMailboxHeader(): Boolean {
        return policyReader.getBoolean("AddEwsAnchorMailboxHeader")
    }

    override fun isHybridModernAuthEwsEnabled(): Boolean {
        return policyReader.getBoolean("PolicyEnableHybridModernAuthEWS")
    }

    override fun isIxraRiaEnabled(): Boolean {
        return policyReader.getBoolean("IxraRiaEnabled")
    }

    override fun getAllowMailServerCiphers(): ImmutableSet<String>? {
        val ciphers = parseStringSet(policyReader, "PolicyAllowMailServerCiphers")
        // An empty parsed set is treated like a missing one and becomes null; otherwise it is
        // copied into an ImmutableSet.
        return if ((ciphers == null) || ciphers.isEmpty()) null else ImmutableSet.copyOf(ciphers)
    }

    override fun getScepPendingRetryTimeout(): Int {
        return policyReader.getInt("PolicyScepPendingRetryTimeout",
                -1)
    }

    override fun getScepPendingMaxRetryAttempts(): Int {
        return policyReader.getInt("PolicyScepPendingMaxRetryAttempts",
                -1)
    }

    override fun getPrefillCredentialsPopUp(): Int {
        return policyReader.getInt("PolicyPrefillCredentialsPopUp",
            1)
    }

    /**
     * Unlike getEmailMaxSyncPeriod, the stored value is returned without any range check or
     * lookback parsing.
     */
    override fun getEmailSyncPeriod(): Int {
        return policyReader.getInt("PolicyEmailSyncPeriod",
            EasProtocol.FILTER_DEFAULT_FROM_3)
    }

    override fun getEmailMaxSyncPeriod(): Int {
        val lookback = policyReader.getInt("PolicyEmailMaxSyncPeriod",
                ConfigDefaults.EMAIL_MAX_SYNC_PERIOD)

        // The stored value, or the ConfigDefaults fallback when the key is absent, is passed to
        // parseLookbackV2 as a string only when it lies in 0..5. Anything else returns
        // ConfigDefaults.EMAIL_MAX_SYNC_PERIOD unparsed. Example: 3 gives parseLookbackV2("3"); 9
        // or -1 gives the default constant.
        return when (lookback) {
            in 0..5 -> EasProtocol.parseLookbackV2(lookback.toString())
            else -> ConfigDefaults.EMAIL_MAX_SYNC_PERIOD
        }
    }

    override fun getCalendarSyncPeriod(): Int {
        return policyReader.getInt("PolicyCalendarSyncPeriod",
            EasProtocol.FILTER_DEFAULT_FROM_4)
    }

    override fun getCalendarMaxSyncPeriod(): Int {
        val lookback = policyReader.getInt("PolicyCalendarMaxSyncPeriod",
                ConfigDefaults.CALENDAR_MAX_SYNC_PERIOD)

        // Accepted values are 0 and 4..7, which go to parseLookbackV1 rather than the V2 parser
        // used for email. The values 1, 2 and 3, and anything outside, fall back to
        // ConfigDefaults.CALENDAR_MAX_SYNC_PERIOD. Example: 5 gives parseLookbackV1("5"); 2 gives
        // the default constant.
        return when (lookback) {
            in 4..7, 0 -> EasProtocol.parseLookbackV1(lookback.toString())
            else -> ConfigDefaults.CALENDAR_MAX_SYNC_PERIOD
        }
    }

    override fun isLogsObfuscationDeactivationAllowed(): Boolean {
        return policyReader.getBoolean("AccAllowLogsObfuscationDeactivation")
    }

    override fun getSmimeDeliverySettings(): SmimeDeliveryConfig? {
        // Null when no nested bundle is stored under the key; otherwise a new SmimeDeliveryConfig
        // wraps it on each call.
        return policyReader.getBundle("SmimeDeliverySettings")?.let { SmimeDeliveryConfig(it) }
    }

    override fun isDisableAsAcceptMultiPartHeaderDeactivationAllowed(): Boolean {
        return policyReader.getBoolean("DisableASAcceptMultiPartHeader")
    }

    override fun isEmpty(): Boolean {
        // Checks the raw bundle, so a bundle holding only keys that no getter reads still counts
        // as non-empty.
        return accountSettingsBundle.isEmpty
    }

    override fun isSmimeDecryptOnOpenOnly(): Boolean {
        return policyReader.getBoolean("SMIMEDecryptOnOpenOnly", false)
    }

    override fun isClassDisableForEvents(): Boolean {
        return policyReader.getBoolean("PolicyClassDisableForEvents", false)
    }

    override fun isSensitivityLabelsEmailClassification(): Boolean {
        return policyReader.getBoolean("PolicySensitivityLabelsEmailClassification")
    }
}
