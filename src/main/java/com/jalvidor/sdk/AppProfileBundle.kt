package com.jalvidor.sdk

import android.os.Bundle
import app.logging11.LogRedactor
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import com.jalvidor.conference.MeetingUrlMap
import profile.AppSettingsProfile
import com.google.gson.Gson

/**
 * App settings read from a managed profile bundle.
 */
class AppProfileBundle(val settings: Bundle) : AppSettingsProfile {
    /**
     * Only the onlineMeetingUrls getter uses this tag, to log a parse failure.
     */
    private val logTag: String = LogTags.prefixTag("AppProfBundle")
    /**
     * Built once from settings. All getters, and containsKey, read through this wrapper rather
     * than the raw Bundle.
     */
    private val prefs: CaseInsensitiveBundle = CaseInsensitiveBundle(settings)

    override val passcodeType: Int
        get() {
            // The passcode getters below all pass 0 as the fallback, so an absent key and an
            // explicit 0 look the same to callers.
            return prefs.getInt("AppPasscodeType", 0)
        }

    override val passcodeLength: Int
        get() {
            return prefs.getInt("AppPasscodeLength", 0)
        }

    override val passcodeHistory: Int
            get() = prefs.getInt("AppPasscodeHistory", 0)

    override val passcodeAttempts: Int
        get() = prefs.getInt("AppPasscodeAttempts", 0)

    override val passcodeMaxAge: Int
        get() = prefs.getInt("AppPasscodeMaxAge", 0)

    override val passcodeComplexity: Int
        get() = prefs.getInt("AppPasscodeComplex", 0)

    override val passcodeTimeout: Int
        get() = prefs.getInt("AppPasscodeTimeout", 0)

    override fun hasDeactivateEmailTruncationSize(): Boolean {
        // The single-argument getBoolean leaves the fallback to CaseInsensitiveBundle. This is
        // also true of the other one-argument calls in this class.
        return prefs.getBoolean("AppDeactivateEmailTruncationSize")
    }

    /**
     * Passes null as the fallback, so callers must handle a missing group id.
     */
    override val zoomGroupId: String?
        get() = prefs.getString("ZoomGroupId", null)

    override fun isDefaultCallerIdEnabled(): Boolean {
        // Passes true as the fallback, so this stays enabled unless the profile sets it to false.
        return prefs.getBoolean("AppDefaultCallerID", true)
    }

    override fun hasDomainsWarning(): Boolean {
        return prefs.getBoolean("AppDomainsWarning")
    }

    override fun isNotebookButtonPostEolDisabled(): Boolean {
        return prefs.getBoolean("PolicyDisableNotebookButtonPostEOL", true)
    }

    // Escapes dots and turns '*' wildcards into a character class match
    private fun toDomainPattern(domain: String): String =
        domain.replace("\\.".toRegex(), "\\\\\\\\.")
                .replace("\\*".toRegex(), "[^^<>\\\"\\s]"
                        .replace("\\", "\\\\\\\\")
                        .replace("\\\\\\\\\"", "\\\\\"")
                        + "+")

    override fun isExternalImagesBlocked(): Boolean {
        return prefs.getBoolean("PolicyBlockExternalImages", false)
    }

    override fun isEmailServerSearchDisabled(): Boolean {
        return prefs.getBoolean("AppDisableEmailServerSearch", false)
    }

    override fun isEnsNotificationEncryptionEnabled(): Boolean {
        return prefs.getBoolean("EnableEnsNotificationEncryption", false)
    }

    override fun isSmimeStylingEnabled(): Boolean {
        return prefs.getBoolean("AppEnableSMIMEStyling", false)
    }

    override fun isCompliantSmimeHashingEnforced(): Boolean {
        return prefs.getBoolean("PolicyEnforceCompliantSMIMEHashing", false)
    }

    override fun isVerboseLoggingEnabled(): Boolean {
        return prefs.getBoolean("IsVerboseLoggingEnabled", true)
    }

    override fun isPlainTextMode(): Boolean {
        return prefs.getBoolean("AppPlainTextMode")
    }

    override fun isFirstTimeTutorialsShown(): Boolean {
        return prefs.getBoolean("AppShowFirstTimeTutorials", true)
    }

    override fun getSupportEmailAddress(): String? {
        return prefs.getStringValue("SupportEmailAddress")
    }

    override fun getSupportApiKey(): String? {
        return prefs.getStringValue("SupportAPIKey")
    }

    override fun isSignatureExcludedFromEventParsing(): Boolean {
        return prefs.getBoolean("AppExcludeSignatureFromEventParsing", false)
    }

    override fun isCachedContactSuggestionsDisabled(): Boolean {
        return prefs.getBoolean("DisableCachedContactSuggestions", false)
    }

    override fun isLegacySettingsUsed(): Boolean {
        return prefs.getBoolean("AppUseLegacySettings", false)
    }

    override fun areFilesDisabled(): Boolean {
        return prefs.getBoolean("AppDisableFiles", false)
    }

    override fun isEdgeBrowserRequired(): Boolean {
        return prefs.getBoolean("AppRequireEdgeBrowser")
    }

    override fun isDefaultBrowserRequired(): Boolean {
        return prefs.getBoolean("AppRequireDefaultBrowser")
    }

    override fun isBoxerUserAgentInOauthWebView(): Boolean {
        return prefs.getBoolean("AppBoxerUserAgentInOauthWebView")
    }

    override fun isSsoForceActivated(): Boolean {
        return prefs.getBoolean("AppForceActivateSSO")
    }

    override fun isKeyEscrowDisabled(): Boolean {
        return prefs.getBoolean("PolicyDisableKeyEscrow")
    }

    override fun isScreenshotsRestricted(): Boolean {
        return prefs.getBoolean("PolicyRestrictScreenshots")
    }

    override fun isCopyPasteRestricted(): Boolean {
        return prefs.getBoolean("PolicyRestrictCopyPaste")
    }

    override fun isLocalContactsAllowed(): Boolean {
        return prefs.getBoolean("PolicyAllowLocalContacts", true)
    }

    override fun isConversationViewDefault(): Boolean {
        return prefs.getBoolean("AppConversationViewDefault", true)
    }

    override fun areAvatarsEnabledByDefault(): Boolean {
        return prefs.getBoolean("AppAvatarsDefault", true)
    }

    override fun isSpamActionAllowed(): Boolean {
        return prefs.getBoolean("PolicyAllowActionSpam", true)
    }

    override fun isArchiveActionAllowed(): Boolean {
        return prefs.getBoolean("PolicyAllowActionArchive", true)
    }

    override fun isAttachedMessageInteractionEnabled(): Boolean {
        return prefs.getBoolean("EnableAttachedMessageInteraction", false)
    }

    /**
     * The four swipe defaults pass -1 as the fallback, unlike the 0 used for the passcode values.
     */
    override val swipesLeftShortDefault: Int
        get() = prefs.getInt("AppSwipesLeftShortDefault", -1)

    override val swipesLeftLongDefault: Int
        get() = prefs.getInt("AppSwipesLeftLongDefault", -1)

    override val swipesRightShortDefault: Int
        get() = prefs.getInt("AppSwipesRightShortDefault", -1)

    override val swipesRightLongDefault: Int
        get() = prefs.getInt("AppSwipesRightLongDefault", -1)

    override val onlineMeetingUrls: MeetingUrlMap
        get() {
            // The raw value is read as a string and parsed on every access, so callers that read
            // it repeatedly pay for a new parse each time.
            val json = prefs.getStringValue("PolicyCustomOnlineMeetingUrls")
            // A null or empty string skips parsing and yields a new MeetingUrlMap(0), so callers
            // never get null.
            if (json.isNullOrEmpty()) {
                return MeetingUrlMap(0)
            }
            try {
                return Gson().fromJson(toDomainPattern(json), MeetingUrlMap::class.java)
            } catch (e: Exception) {
                Logger2.errorWithThrowable(logTag, e, "Failed to deserialize meeting url list: %s", LogRedactor.maskIfSensitive(json))
                return MeetingUrlMap(0)
            }

        }

    /**
     * Passes no fallback, so the result depends on how getStringValue treats a missing key.
     */
    override val logAggregationUrl: String?
        get() = prefs.getStringValue("AppLogAggregationUrl")

    /**
     * Passes 0 as the fallback when no aggregation mode is configured.
     */
    override val logAggregationMode: Int
        get() = prefs.getInt("AppLogAggregationMode", 0)

    override fun isHealthCheckEnabled(): Boolean {
        return prefs.getBoolean("EnableHealthCheck", true)
    }

    override fun isExternalContactsSyncEnabled(): Boolean {
        return prefs.getBoolean("EnableExternalContactsSync", false)
    }

    override fun getEasDeviceIdentifier(): String? {
        return prefs.getStringValue("EasDeviceIdentifier")
    }

    override fun shouldShowOptOutBatteryOptimizationScreen(): Boolean {
        return prefs.getBoolean("AppShowOptOutBatteryOptimizationScreen", true)
    }

    override fun isOAuthEmailMismatchCheckEnabled(): Boolean {
        return prefs.getBoolean("EnableOAuthEmailMismatchCheck", true)
    }

    override val isEmptyLinksRefetchUsingMime: Boolean
        get() = prefs.getBoolean("AppRefetchEmptyLinksUsingMime")

    override fun isEmptyImgRefetchUsingMime(): Boolean {
        return prefs.getBoolean("AppRefetchEmptyImgUsingMime")
    }

    override val isPurebredTrustCheckEnabled: Boolean
        get() = prefs.getBoolean("AppPurebredTrustCheck", false)

    override fun isEnterpriseContentAllowed(): Boolean {
        return prefs.getBoolean("PolicyAllowEnterpriseContent")
    }

    override fun isUserAccountsAllowed(): Boolean {
        return prefs.getBoolean("PolicyAllowUserAccounts")
    }

    override fun isIncomingServerSettingsEnabled(): Boolean {
        return prefs.getBoolean("IncomingServerSettings", true)
    }

    override fun areAttachmentsAllowed(): Boolean {
        return prefs.getBoolean("AllowAttachments", true)
    }

    override fun isLowNetworkDetectionEnabled(): Boolean {
        return prefs.getBoolean("AppEnableLowNetworkDetection", true)
    }

    override fun isVipNotificationsEnabled(): Boolean {
        return prefs.getBoolean("EnableVipNotifications", true)
    }

    override fun containsKey(key: String): Boolean {
        // Goes through the wrapper, so the key is matched the same way the getters match theirs.
        return prefs.containsKey(key)
    }

    override fun isEmpty(): Boolean {
        // Checks the raw Bundle, not the wrapper, so this reports whether any key at all was
        // supplied.
        return settings.isEmpty()
    }

    override fun isCrashReportingAllowed(): Boolean {
        return prefs.getBoolean("PolicyAllowCrashReporting", true)
    }

    override fun getInternalDomains(): Set<String>? {
        // The parsing is delegated to parseStringSet, and the nullable result is passed through
        // unchanged.
        return parseStringSet(prefs, "AppDomainsInternal")
    }

    override fun getExternalLinksAllowlist(): Set<String>? {
        return parseStringSet(prefs, "ExternalLinksAllowlist")
    }

    override fun isMetricsAllowed(): Boolean {
        return prefs.getBoolean("PolicyAllowMetrics", true)
    }

    override fun isCallerIdAllowed(): Boolean {
        return prefs.getBoolean("PolicyAllowCallerID", true)
    }

    override fun isCalendarWidgetAllowed(): Boolean {
        return prefs.getBoolean("PolicyAllowCalendarWidget", true)
    }

    override fun isEmailWidgetAllowed(): Boolean {
        return prefs.getBoolean("PolicyAllowEmailWidget", true)
    }

    override fun getWatermarkText(): String? {
        return prefs.getStringValue("PolicyWatermarkText")
    }

    override fun getWatermarkColor(): String? {
        return prefs.getStringValue("PolicyWatermarkColor")
    }

    override fun getWatermarkOpacity(): Int {
        // No fallback is given here, unlike the other int settings, so the wrapper decides the
        // value when the key is absent.
        return prefs.getInt("PolicyWatermarkOpacity")
    }

    override val documentSharingRestriction: Int
        get() = prefs.getInt("PolicyRestrictDocumentSharing", 0)

    override fun getDocumentSharingWhitelist(): List<String>? {
        // A missing key gives a null array, which becomes a null result rather than an empty list.
        // This lets callers tell "not configured" apart from "configured as empty".
        val list = prefs.getStringArray("PolicyDocumentSharingWhitelist")
        list ?: return null
        // Spreads the array into a new read-only list, so callers never hold the array returned by
        // the wrapper.
        return listOf(*list)
    }

    override fun isLocalCalendarsAllowed(): Boolean {
        return prefs.getBoolean("PolicyAllowLocalCalendars", true)
    }

    override fun isDocProvidersAllowed(): Boolean {
        return prefs.getBoolean("PolicyAllowDocProviders", true)
    }

    override fun getOpenInPolicy(): Int {
        // Passes 1 as the fallback, the only open-in value that differs from the 0 used by the
        // other int policies.
        return prefs.getInt("PolicyAllowOpenIn", 1)
    }

    override fun getDefaultBrowserExceptions(): List<String>? {
        // Delegated to parseStringList, which keeps the nullable result for an absent key.
        return parseStringList(prefs, "AppDefaultBrowserExceptions")
    }

    override fun isReadReceiptSuppressionEnabled(): Boolean {
        return prefs.getBoolean("AppEnableSuppressReadReceipts", false)
    }

    override fun isHealthCheckIndicatorsEnabled(): Boolean {
        return prefs.getBoolean("HealthCheckIndicators", true)
    }

    override fun isDbAccessRemovalAllowed(): Boolean {
        // Uses the single-argument form, so the wrapper's own fallback applies when the key is
        // absent.
        return prefs.getBoolean("AllowDbAccessRemoval")
    }
}
