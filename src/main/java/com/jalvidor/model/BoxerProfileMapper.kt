/*
 * Turns an AppSettingsProfile into two app-wide objects, ImmutableBoxerSettings and BoxerPolicy,
 * by copying profile values field by field. loadSettings builds both and stores them in lateinit
 * properties, which must not be read before that call, and each call replaces both with new
 * objects. Most values pass through unchanged; the exceptions are two restriction flags inverted
 * into allow flags and the open-in value, where 0 is replaced.
 */
package com.jalvidor.model

import com.jalvidor.common.logging.LogTags
import profile.AppSettingsProfile

class BoxerProfileMapper(private val profile: AppSettingsProfile) {
    private val logTag = LogTags.prefixTag("AppProfParsr")
    /**
     * Unset until loadSettings runs; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var boxerSettings: ImmutableBoxerSettings
    lateinit var boxerPolicy: BoxerPolicy

    /**
     * Neither builder reads the other's result; each call replaces both objects, leaving earlier
     * references with the old values.
     */
    fun loadSettings() {
        boxerSettings = buildBoxerSettings()
        boxerPolicy = buildBoxerPolicy()
    }

    /**
     * Starts from a default BoxerPolicy and assigns browser, account, capture, widget, metrics,
     * support, logging, domain, watermark, swipe, attachment, S/MIME and open-in values; fields
     * left out keep their defaults.
     */
    private fun buildBoxerPolicy(): BoxerPolicy {
        val boxerPolicy = BoxerPolicy()
        boxerPolicy.keyEscrowDisabled = profile.isKeyEscrowDisabled()
        // The two browser requirements are set independently from separate profile flags; nothing
        // here stops both from being true.
        boxerPolicy.useEdgeBrowser = profile.isEdgeBrowserRequired()
        boxerPolicy.useLanrilorBrowser = profile.isDefaultBrowserRequired()
        boxerPolicy.allowPersonalAccounts = profile.isUserAccountsAllowed()
        // Profile flags here say what is restricted and the policy says what is allowed, so each
        // is negated: screenshots restricted true gives allowScreenCapture false.
        boxerPolicy.allowScreenCapture = !profile.isScreenshotsRestricted()
        boxerPolicy.allowCopyPaste = !profile.isCopyPasteRestricted()
        boxerPolicy.allowCalendarWidget = profile.isCalendarWidgetAllowed()
        boxerPolicy.allowEmailWidget = profile.isEmailWidgetAllowed()
        boxerPolicy.allowLocalCalendar = profile.isLocalCalendarsAllowed()
        boxerPolicy.allowLocalContacts = profile.isLocalContactsAllowed()
        boxerPolicy.allowMetrics = profile.isMetricsAllowed()
        boxerPolicy.allowCrashReporting = profile.isCrashReportingAllowed()
        boxerPolicy.supportEmailAddress = profile.getSupportEmailAddress()
        // Avatar and caller-id defaults come straight from the profile; callerIdDefault is set
        // even when allowCallerId is false.
        boxerPolicy.avatarEnabled = profile.areAvatarsEnabledByDefault()
        boxerPolicy.allowCallerId = profile.isCallerIdAllowed()
        boxerPolicy.callerIdDefault = profile.isDefaultCallerIdEnabled()
        boxerPolicy.supportApiKey = profile.getSupportApiKey()
        boxerPolicy.logAggregationUrl = profile.logAggregationUrl
        boxerPolicy.logAggregationMode = profile.logAggregationMode
        boxerPolicy.internalDomains = profile.getInternalDomains()
        boxerPolicy.domainsWarning = profile.hasDomainsWarning()
        boxerPolicy.externalLinksAllowlist = profile.getExternalLinksAllowlist()
        boxerPolicy.showOptOutBatteryOptimizationScreen = profile.shouldShowOptOutBatteryOptimizationScreen()
        boxerPolicy.showFirstTimeTutorials = profile.isFirstTimeTutorialsShown()
        // Watermark text, opacity and color are copied without any range check in this mapper.
        boxerPolicy.watermarkText = profile.getWatermarkText()
        boxerPolicy.watermarkOpacity = profile.getWatermarkOpacity()
        boxerPolicy.watermarkColor = profile.getWatermarkColor()
        boxerPolicy.allowActionArchive = profile.isArchiveActionAllowed()
        boxerPolicy.allowActionSpam = profile.isSpamActionAllowed()
        boxerPolicy.customOnlineMeetingUrls = profile.onlineMeetingUrls
        // The four swipe defaults cover the left and right directions, each in a short and a long
        // form.
        boxerPolicy.swipesLeftShortDefault = profile.swipesLeftShortDefault
        boxerPolicy.swipesLeftLongDefault = profile.swipesLeftLongDefault
        boxerPolicy.swipesRightShortDefault = profile.swipesRightShortDefault
        boxerPolicy.swipesRightLongDefault = profile.swipesRightLongDefault
        boxerPolicy.refetchEmptyLinksUsingMime = profile.isEmptyLinksRefetchUsingMime
        boxerPolicy.refetchEmptyImgUsingMime = profile.isEmptyImgRefetchUsingMime()
        boxerPolicy.deactivateEmailTruncationSize = profile.hasDeactivateEmailTruncationSize()
        boxerPolicy.shouldUsePlainTextForSync = profile.isPlainTextMode()
        boxerPolicy.appForcedToActivateSso = profile.isSsoForceActivated()
        boxerPolicy.attachmentViewerPackageNames = profile.getAttachmentViewerPackageNames()
        boxerPolicy.allowAttachmentsFromDocProviders = profile.isDocProvidersAllowed()
        boxerPolicy.defaultBrowserExceptions = profile.getDefaultBrowserExceptions()
        boxerPolicy.appFilesDisabled = profile.areFilesDisabled()
        boxerPolicy.allowAttachments = profile.areAttachmentsAllowed()
        boxerPolicy.purebredTrustCheckEnabled = profile.isPurebredTrustCheckEnabled
        boxerPolicy.documentSharingRestriction = profile.documentSharingRestriction
        boxerPolicy.smimeStylingEnabled = profile.isSmimeStylingEnabled()
        boxerPolicy.boxerUserAgentInOAuthWebViewEnabled = profile.isBoxerUserAgentInOauthWebView()
        // Worked example: a profile value of 0 becomes 2, while 1 stays 1 and 3 stays 3; every
        // non-zero value, negative ones included, is stored unchanged.
        val requestedValue = profile.getOpenInPolicy()
        // 0 falls back to 2
        boxerPolicy.allowOpenIn = if (requestedValue == 0) 2 else requestedValue
        return boxerPolicy
    }

    /**
     * Copies only flag-style app settings plus the device id and Zoom group id into a fresh
     * ImmutableBoxerSettings.
     */
    private fun buildBoxerSettings(): ImmutableBoxerSettings {
        // Fields not assigned here keep the defaults of a new ImmutableBoxerSettings.
        val boxerSettings = ImmutableBoxerSettings()
        // The EAS device identifier becomes the settings' device id unchanged.
        boxerSettings.deviceId = profile.getEasDeviceIdentifier()
        boxerSettings.allowEnterpriseContent = profile.isEnterpriseContentAllowed()
        boxerSettings.vipNotificationsEnabled = profile.isVipNotificationsEnabled()
        boxerSettings.healthCheckEnabled = profile.isHealthCheckEnabled()
        boxerSettings.allowDbAccessRemoval = profile.isDbAccessRemovalAllowed()
        boxerSettings.useLegacySettings = profile.isLegacySettingsUsed()
        boxerSettings.zoomGroupId = profile.zoomGroupId
        boxerSettings.disableNotebookIntegration = profile.isNotebookButtonPostEolDisabled()
        boxerSettings.emailServerSearchDisabled = profile.isEmailServerSearchDisabled()
        boxerSettings.externalContactsSyncEnabled = profile.isExternalContactsSyncEnabled()
        boxerSettings.attachedMessageInteractionEnabled = profile.isAttachedMessageInteractionEnabled()
        boxerSettings.cachedContactSuggestionsDisabled = profile.isCachedContactSuggestionsDisabled()
        boxerSettings.verboseLoggingEnabled = profile.isVerboseLoggingEnabled()
        boxerSettings.healthCheckIndicatorsEnabled = profile.isHealthCheckIndicatorsEnabled()
        // blockExternalImages follows the profile's blocked flag directly, unlike the negated
        // allow flags in the policy.
        boxerSettings.blockExternalImages = profile.isExternalImagesBlocked()
        boxerSettings.incomingServerSettingsEnabled = profile.isIncomingServerSettingsEnabled()
        boxerSettings.ensNotificationEncryptionEnabled = profile.isEnsNotificationEncryptionEnabled()
        boxerSettings.lowNetworkDetectionEnabled = profile.isLowNetworkDetectionEnabled()
        boxerSettings.suppressReadReceiptsEnabled = profile.isReadReceiptSuppressionEnabled()
        boxerSettings.oAuthEmailMismatchCheckEnabled = profile.isOAuthEmailMismatchCheckEnabled()
        boxerSettings.enforceCompliantSmimeHashing = profile.isCompliantSmimeHashingEnforced()
        return boxerSettings
    }
}
