package com.jalvidor.model

import com.jalvidor.common.logging.LogTags
import profiles.AppSettingsProfile

/**
 * Maps the app profile onto settings and policy. Both properties throw until loadSettings has run.
 */
class BoxerProfileMapper(private val profile: AppSettingsProfile) {
    private val logTag = LogTags.prefixTag("AppProfParsr")
    lateinit var boxerSettings: BoxerSettings
    lateinit var boxerPolicy: BoxerPolicy

    /**
     * Each call builds fresh objects from the profile and replaces the earlier ones.
     */
    fun loadSettings() {
        boxerSettings = buildBoxerSettings()
        boxerPolicy = buildBoxerPolicy()
    }

    /**
     * Fields not assigned here keep the defaults of a new BoxerPolicy.
     */
    private fun buildBoxerPolicy(): BoxerPolicy {
        val boxerPolicy = BoxerPolicy()
        boxerPolicy.keyEscrowDisabled = profile.getKeyEscrowDisabled()
        boxerPolicy.useEdgeBrowser = profile.getUseEdgeBrowser()
        boxerPolicy.useLanrilorBrowser = profile.getUseLanrilorBrowser()
        boxerPolicy.allowPersonalAccounts = profile.getAllowPersonalAccounts()
        // The profile states blocks while the policy states allows, so both values are inverted:
        // blockScreenCapture true gives allowScreenCapture false.
        boxerPolicy.allowScreenCapture = !profile.getBlockScreenCapture()
        // Inverted in the same way: blockCopyPaste true gives allowCopyPaste false.
        boxerPolicy.allowCopyPaste = !profile.getBlockCopyPaste()
        boxerPolicy.allowCalendarWidget = profile.getAllowCalendarWidget()
        boxerPolicy.allowEmailWidget = profile.getAllowEmailWidget()
        boxerPolicy.allowLocalCalendar = profile.getAllowLocalCalendar()
        boxerPolicy.allowLocalContacts = profile.getAllowLocalContacts()
        boxerPolicy.allowMetrics = profile.getAllowMetrics()
        boxerPolicy.allowCrashReporting = profile.getAllowCrashReporting()
        boxerPolicy.supportEmailAddress = profile.getSupportEmailAddress()
        boxerPolicy.avatarEnabled = profile.getAvatarEnabled()
        boxerPolicy.allowCallerId = profile.getAllowCallerId()
        boxerPolicy.callerIdDefault = profile.getCallerIdDefault()
        boxerPolicy.supportApiKey = profile.getSupportApiKey()
        boxerPolicy.logAggregationUrl = profile.getLogAggregationUrl()
        boxerPolicy.logAggregationMode = profile.getLogAggregationMode()
        boxerPolicy.internalDomains = profile.getInternalDomains()
        boxerPolicy.domainsWarning = profile.getDomainsWarning()
        boxerPolicy.externalLinksAllowlist = profile.getExternalLinksAllowlist()
        boxerPolicy.showOptOutBatteryOptimizationScreen = profile.getShowOptOutBatteryOptimizationScreen()
        boxerPolicy.showFirstTimeTutorials = profile.getShowFirstTimeTutorials()
        boxerPolicy.watermarkText = profile.getWatermarkText()
        boxerPolicy.watermarkOpacity = profile.getWatermarkOpacity()
        boxerPolicy.watermarkColor = profile.getWatermarkColor()
        boxerPolicy.allowActionArchive = profile.getAllowActionArchive()
        boxerPolicy.allowActionSpam = profile.getAllowActionSpam()
        boxerPolicy.customOnlineMeetingUrls = profile.getCustomOnlineMeetingUrls()
        boxerPolicy.swipesLeftShortDefault = profile.getSwipesLeftShortDefault()
        boxerPolicy.swipesLeftLongDefault = profile.getSwipesLeftLongDefault()
        boxerPolicy.swipesRightShortDefault = profile.getSwipesRightShortDefault()
        boxerPolicy.swipesRightLongDefault = profile.getSwipesRightLongDefault()
        boxerPolicy.refetchEmptyLinksUsingMime = profile.getRefetchEmptyLinksUsingMime()
        boxerPolicy.refetchEmptyImgUsingMime = profile.getRefetchEmptyImgUsingMime()
        boxerPolicy.deactivateEmailTruncationSize = profile.getDeactivateEmailTruncationSize()
        boxerPolicy.shouldUsePlainTextForSync = profile.getShouldUsePlainTextForSync()
        boxerPolicy.appForcedToActivateSso = profile.getAppForcedToActivateSso()
        boxerPolicy.attachmentViewerPackageNames = profile.getAttachmentViewerPackageNames()
        boxerPolicy.allowAttachmentsFromDocProviders = profile.getAllowAttachmentsFromDocProviders()
        boxerPolicy.defaultBrowserExceptions = profile.getDefaultBrowserExceptions()
        boxerPolicy.appFilesDisabled = profile.getAppFilesDisabled()
        boxerPolicy.allowAttachments = profile.getAllowAttachments()
        boxerPolicy.purebredTrustCheckEnabled = profile.getPurebredTrustCheckEnabled()
        boxerPolicy.documentSharingRestriction = profile.getDocumentSharingRestriction()
        boxerPolicy.smimeStylingEnabled = profile.getSmimeStylingEnabled()
        boxerPolicy.boxerUserAgentInOAuthWebViewEnabled = profile.getBoxerUserAgentInOAuthWebViewEnabled()
        // Only 0 is replaced. Every other value, negatives included, is used unchanged, so 3 stays
        // 3.
        val requestedValue = profile.getAllowOpenIn()
        // 0 falls back to 2
        boxerPolicy.allowOpenIn = if (requestedValue == 0) 2 else requestedValue
        return boxerPolicy
    }

    private fun buildBoxerSettings(): BoxerSettings {
        // Fields not assigned here keep the defaults of a new BoxerSettings.
        val boxerSettings = BoxerSettings()
        boxerSettings.deviceId = profile.getDeviceId()
        boxerSettings.allowEnterpriseContent = profile.getAllowEnterpriseContent()
        boxerSettings.vipNotificationsEnabled = profile.getVipNotificationsEnabled()
        boxerSettings.healthCheckEnabled = profile.getHealthCheckEnabled()
        boxerSettings.allowDbAccessRemoval = profile.getAllowDbAccessRemoval()
        boxerSettings.useLegacySettings = profile.getUseLegacySettings()
        boxerSettings.zoomGroupId = profile.getZoomGroupId()
        boxerSettings.disableNotebookIntegration = profile.getDisableNotebookIntegration()
        boxerSettings.emailServerSearchDisabled = profile.getEmailServerSearchDisabled()
        boxerSettings.externalContactsSyncEnabled = profile.getExternalContactsSyncEnabled()
        boxerSettings.attachedMessageInteractionEnabled = profile.getAttachedMessageInteractionEnabled()
        boxerSettings.cachedContactSuggestionsDisabled = profile.getCachedContactSuggestionsDisabled()
        boxerSettings.verboseLoggingEnabled = profile.getVerboseLoggingEnabled()
        boxerSettings.healthCheckIndicatorsEnabled = profile.getHealthCheckIndicatorsEnabled()
        boxerSettings.blockExternalImages = profile.getBlockExternalImages()
        boxerSettings.incomingServerSettingsEnabled = profile.getIncomingServerSettingsEnabled()
        boxerSettings.ensNotificationEncryptionEnabled = profile.getEnsNotificationEncryptionEnabled()
        boxerSettings.lowNetworkDetectionEnabled = profile.getLowNetworkDetectionEnabled()
        boxerSettings.suppressReadReceiptsEnabled = profile.getSuppressReadReceiptsEnabled()
        boxerSettings.oAuthEmailMismatchCheckEnabled = profile.getOAuthEmailMismatchCheckEnabled()
        boxerSettings.enforceCompliantSmimeHashing = profile.getEnforceCompliantSmimeHashing()
        return boxerSettings
    }
}
