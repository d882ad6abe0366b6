package profile

import com.jalvidor.conference.MeetingUrlMap

/**
 * The app-wide settings of the console's profile: passcode policy, restrictions (screenshots,
 * copy/paste, widgets, document sharing, open-in), watermark, swipe defaults, support and log
 * aggregation, and the feature switches of the app. [ProfileBundle.getAppSettings] hands it out;
 * the bundle-backed implementation reads each value from the app settings bundle.
 */
interface AppSettingsProfile {
    val passcodeType: Int
    val passcodeLength: Int
    val passcodeHistory: Int
    val passcodeAttempts: Int
    val passcodeMaxAge: Int
    val passcodeComplexity: Int
    val passcodeTimeout: Int
    fun hasDeactivateEmailTruncationSize(): Boolean
    val zoomGroupId: String?
    fun isDefaultCallerIdEnabled(): Boolean
    fun hasDomainsWarning(): Boolean
    fun isNotebookButtonPostEolDisabled(): Boolean
    fun isExternalImagesBlocked(): Boolean
    fun isEmailServerSearchDisabled(): Boolean
    fun isEnsNotificationEncryptionEnabled(): Boolean
    fun isSmimeStylingEnabled(): Boolean
    fun isCompliantSmimeHashingEnforced(): Boolean
    fun isVerboseLoggingEnabled(): Boolean
    fun isPlainTextMode(): Boolean
    fun isFirstTimeTutorialsShown(): Boolean
    fun getSupportEmailAddress(): String?
    fun getSupportApiKey(): String?
    fun isSignatureExcludedFromEventParsing(): Boolean
    fun isCachedContactSuggestionsDisabled(): Boolean
    fun isLegacySettingsUsed(): Boolean
    fun areFilesDisabled(): Boolean
    fun isEdgeBrowserRequired(): Boolean
    fun isDefaultBrowserRequired(): Boolean
    fun isBoxerUserAgentInOauthWebView(): Boolean
    fun isSsoForceActivated(): Boolean
    fun isKeyEscrowDisabled(): Boolean
    fun isScreenshotsRestricted(): Boolean
    fun isCopyPasteRestricted(): Boolean
    fun isLocalContactsAllowed(): Boolean
    fun isConversationViewDefault(): Boolean
    fun areAvatarsEnabledByDefault(): Boolean
    fun isSpamActionAllowed(): Boolean
    fun isArchiveActionAllowed(): Boolean
    fun isAttachedMessageInteractionEnabled(): Boolean
    val swipesLeftShortDefault: Int
    val swipesLeftLongDefault: Int
    val swipesRightShortDefault: Int
    val swipesRightLongDefault: Int
    val onlineMeetingUrls: MeetingUrlMap
    val logAggregationUrl: String?
    val logAggregationMode: Int
    fun isHealthCheckEnabled(): Boolean
    fun isExternalContactsSyncEnabled(): Boolean
    fun getEasDeviceIdentifier(): String?
    fun shouldShowOptOutBatteryOptimizationScreen(): Boolean
    fun isOAuthEmailMismatchCheckEnabled(): Boolean
    val isEmptyLinksRefetchUsingMime: Boolean
    fun isEmptyImgRefetchUsingMime(): Boolean
    val isPurebredTrustCheckEnabled: Boolean
    fun isEnterpriseContentAllowed(): Boolean
    fun isUserAccountsAllowed(): Boolean
    fun isIncomingServerSettingsEnabled(): Boolean
    fun areAttachmentsAllowed(): Boolean
    fun isLowNetworkDetectionEnabled(): Boolean
    fun isVipNotificationsEnabled(): Boolean
    fun containsKey(key: String): Boolean
    fun isEmpty(): Boolean
    fun isCrashReportingAllowed(): Boolean
    fun getInternalDomains(): Set<String>?
    fun getExternalLinksAllowlist(): Set<String>?
    fun isMetricsAllowed(): Boolean
    fun isCallerIdAllowed(): Boolean
    fun isCalendarWidgetAllowed(): Boolean
    fun isEmailWidgetAllowed(): Boolean
    fun getWatermarkText(): String?
    fun getWatermarkColor(): String?
    fun getWatermarkOpacity(): Int
    val documentSharingRestriction: Int
    fun getDocumentSharingWhitelist(): List<String>?
    fun isLocalCalendarsAllowed(): Boolean
    fun isDocProvidersAllowed(): Boolean
    fun getOpenInPolicy(): Int
    fun getDefaultBrowserExceptions(): List<String>?
    // No profile key for it stands in the tree: the declared default of BoxerPolicy.attachmentViewerPackageNames.
    fun getAttachmentViewerPackageNames(): List<String>? = null
    fun isReadReceiptSuppressionEnabled(): Boolean
    fun isHealthCheckIndicatorsEnabled(): Boolean
    fun isDbAccessRemovalAllowed(): Boolean
    // Whether the console keeps to its one internally managed account (LanriLorFrameworkProfileReader
    // stores the inverse as "multiple_managed_account_support"). No profile key for it stands in the
    // tree: true, the feature's registered default (multiple managed accounts off).
    fun isInternallyManaged(): Boolean = true
}
