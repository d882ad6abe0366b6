/*
 * Holds the console profile's app-wide policy as plain fields and answers the
 * account.policy.BoxerPolicy questions from them. The mapper fills the fields through their
 * internal setters, and the copy constructor clones a filled instance field by field. Callers
 * outside the module read either the properties or the interface getters. The first block of
 * getters returns one field each, and getMeetingUrls puts a new MeetingUrlMap in place of null.
 * The later block returns fixed constants except for three passcode getters. No getter writes
 * state, so calls may come in any order.
 */
package com.jalvidor.model

import com.jalvidor.conference.MeetingUrlMap

/**
 * The app-wide policy of the console's profile, as [BoxerProfileMapper] builds it: exactly the
 * fields the mapper sets. Outside the module the values are read only; a new
 * BoxerPolicy holds false / 0 / null until the mapper fills it.
 *
 * It is the [account.policy.BoxerPolicy] that AccountManager2.getPolicy() hands out:
 * each member answers from the field of the same name, or of the use the interface's javadoc
 * names for it (the swipe action ids). A member this holder keeps no value for gives the closed
 * default: a permission false, a restriction in force (true), a count 0, a set or list empty,
 * a string null. The three passcode fields are written only by MdmConfigCreator.resetBoxerPolicy
 * (0 = the console enforces no app passcode); the other passcode getters answer 0.
 */
class BoxerPolicy() : account.policy.BoxerPolicy {
    /**
     * Read only through this property: no interface getter below returns it, as is also true of
     * the widget, local calendar and contacts, avatar and caller-id switches.
     */
    var keyEscrowDisabled: Boolean = false; internal set
    var useEdgeBrowser: Boolean = false; internal set
    var useLanrilorBrowser: Boolean = false; internal set
    var allowPersonalAccounts: Boolean = false; internal set
    var allowScreenCapture: Boolean = false; internal set
    var allowCopyPaste: Boolean = false; internal set
    var allowCalendarWidget: Boolean = false; internal set
    var allowEmailWidget: Boolean = false; internal set
    var allowLocalCalendar: Boolean = false; internal set
    var allowLocalContacts: Boolean = false; internal set
    var allowMetrics: Boolean = false; internal set
    var allowCrashReporting: Boolean = false; internal set
    /**
     * Passed through unchanged by getSupportEmail, so null reaches the caller when the profile
     * names no support address.
     */
    var supportEmailAddress: String? = null; internal set
    var avatarEnabled: Boolean = false; internal set
    var allowCallerId: Boolean = false; internal set
    var callerIdDefault: Boolean = false; internal set
    var supportApiKey: String? = null; internal set
    var logAggregationUrl: String? = null; internal set
    /**
     * Returned unchanged by getLogLevel; the number is not checked or clamped here.
     */
    var logAggregationMode: Int = 0; internal set
    /**
     * Null means the mapper stored nothing; no getter turns it into an empty set, so readers of
     * the property must tell null apart from empty.
     */
    var internalDomains: Set<String>? = null; internal set
    var domainsWarning: Boolean = false; internal set
    var externalLinksAllowlist: Set<String>? = null; internal set
    var showOptOutBatteryOptimizationScreen: Boolean = false; internal set
    // Written only by MdmConfigCreator.resetBoxerPolicy (0); read by the passcode getters below.
    private var passcodeComplexity: Int = 0
    /**
     * The field is private, so this public function is its only writer; the value is read back
     * only through getPasscodeComplexity.
     */
    fun setPasscodeComplexity(value: Int) { passcodeComplexity = value }
    /**
     * Unlike the fields above, this and passcodeMaxAge have public setters; getMaxFailedAttempts
     * returns this one, 0 until something sets it.
     */
    var passcodeMaxAttempts: Int = 0
    /**
     * Returned by getPasscodeExpiration; 0 on a new holder.
     */
    var passcodeMaxAge: Int = 0
    var showFirstTimeTutorials: Boolean = false; internal set
    var watermarkText: String? = null; internal set
    var watermarkOpacity: Int = 0; internal set
    var watermarkColor: String? = null; internal set
    var allowActionArchive: Boolean = false; internal set
    var allowActionSpam: Boolean = false; internal set
    /**
     * Null when the profile set no meeting URLs; getMeetingUrls hides that null from interface
     * callers.
     */
    var customOnlineMeetingUrls: MeetingUrlMap? = null; internal set
    /**
     * The four swipe defaults are served by getters with other names: left short by
     * getPasswordExpiryDays, left long by getMinPasswordComplexity, right short by
     * getSyncLookback, right long by getPasswordHistory.
     */
    var swipesLeftShortDefault: Int = 0; internal set
    var swipesLeftLongDefault: Int = 0; internal set
    var swipesRightShortDefault: Int = 0; internal set
    var swipesRightLongDefault: Int = 0; internal set
    var refetchEmptyLinksUsingMime: Boolean = false; internal set
    var refetchEmptyImgUsingMime: Boolean = false; internal set
    var deactivateEmailTruncationSize: Boolean = false; internal set
    var shouldUsePlainTextForSync: Boolean = false; internal set
    var appForcedToActivateSso: Boolean = false; internal set
    var attachmentViewerPackageNames: List<String>? = null; internal set
    var allowAttachmentsFromDocProviders: Boolean = false; internal set
    var defaultBrowserExceptions: List<String>? = null; internal set
    var appFilesDisabled: Boolean = false; internal set
    var allowAttachments: Boolean = false; internal set
    var purebredTrustCheckEnabled: Boolean = false; internal set
    /**
     * Returned as the raw number by getSharingRestriction.
     */
    var documentSharingRestriction: Int = 0; internal set
    var smimeStylingEnabled: Boolean = false; internal set
    var boxerUserAgentInOAuthWebViewEnabled: Boolean = false; internal set
    var allowOpenIn: Int = 0; internal set

    /**
     * Whether single sign-on lets [ProfileParser] take every managed account profile. The mapper
     * sets no such value (the profile states only isSsoForceActivated), so it stays false: only
     * the first managed account profile is parsed.
     */
    var isSsoEnabled: Boolean = false; internal set

    /** The copy ImmutableMdmConfig's state copy makes: every field taken over as it is. */
    constructor(other: BoxerPolicy) : this() {
        // Each assignment copies a reference, so the sets, lists and meeting-url map are shared
        // with other rather than duplicated.
        keyEscrowDisabled = other.keyEscrowDisabled
        useEdgeBrowser = other.useEdgeBrowser
        useLanrilorBrowser = other.useLanrilorBrowser
        allowPersonalAccounts = other.allowPersonalAccounts
        allowScreenCapture = other.allowScreenCapture
        allowCopyPaste = other.allowCopyPaste
        allowCalendarWidget = other.allowCalendarWidget
        allowEmailWidget = other.allowEmailWidget
        allowLocalCalendar = other.allowLocalCalendar
        allowLocalContacts = other.allowLocalContacts
        allowMetrics = other.allowMetrics
        allowCrashReporting = other.allowCrashReporting
        supportEmailAddress = other.supportEmailAddress
        avatarEnabled = other.avatarEnabled
        allowCallerId = other.allowCallerId
        callerIdDefault = other.callerIdDefault
        supportApiKey = other.supportApiKey
        logAggregationUrl = other.logAggregationUrl
        logAggregationMode = other.logAggregationMode
        internalDomains = other.internalDomains
        domainsWarning = other.domainsWarning
        externalLinksAllowlist = other.externalLinksAllowlist
        showOptOutBatteryOptimizationScreen = other.showOptOutBatteryOptimizationScreen
        showFirstTimeTutorials = other.showFirstTimeTutorials
        watermarkText = other.watermarkText
        watermarkOpacity = other.watermarkOpacity
        watermarkColor = other.watermarkColor
        allowActionArchive = other.allowActionArchive
        allowActionSpam = other.allowActionSpam
        customOnlineMeetingUrls = other.customOnlineMeetingUrls
        swipesLeftShortDefault = other.swipesLeftShortDefault
        swipesLeftLongDefault = other.swipesLeftLongDefault
        swipesRightShortDefault = other.swipesRightShortDefault
        swipesRightLongDefault = other.swipesRightLongDefault
        refetchEmptyLinksUsingMime = other.refetchEmptyLinksUsingMime
        refetchEmptyImgUsingMime = other.refetchEmptyImgUsingMime
        deactivateEmailTruncationSize = other.deactivateEmailTruncationSize
        shouldUsePlainTextForSync = other.shouldUsePlainTextForSync
        appForcedToActivateSso = other.appForcedToActivateSso
        attachmentViewerPackageNames = other.attachmentViewerPackageNames
        allowAttachmentsFromDocProviders = other.allowAttachmentsFromDocProviders
        defaultBrowserExceptions = other.defaultBrowserExceptions
        appFilesDisabled = other.appFilesDisabled
        allowAttachments = other.allowAttachments
        purebredTrustCheckEnabled = other.purebredTrustCheckEnabled
        documentSharingRestriction = other.documentSharingRestriction
        smimeStylingEnabled = other.smimeStylingEnabled
        boxerUserAgentInOAuthWebViewEnabled = other.boxerUserAgentInOAuthWebViewEnabled
        allowOpenIn = other.allowOpenIn
        // passcodeComplexity, passcodeMaxAttempts and passcodeMaxAge are not assigned here, so the
        // copy holds 0 for them whatever other holds.
        isSsoEnabled = other.isSsoEnabled
    }

    // account.policy.BoxerPolicy: values this holder keeps.
    override fun isScreenCaptureAllowed(): Boolean = allowScreenCapture
    override fun isCopyPasteAllowed(): Boolean = allowCopyPaste
    /**
     * Reads allowAttachments; allowAttachmentsFromDocProviders is a separate field that no getter
     * returns.
     */
    override fun isAttachmentDownloadAllowed(): Boolean = allowAttachments
    override fun isPersonalAccountAllowed(): Boolean = allowPersonalAccounts
    /**
     * Reads appForcedToActivateSso, not isSsoEnabled; the two are separate fields and isSsoEnabled
     * has no getter here.
     */
    override fun isSsoForceActivated(): Boolean = appForcedToActivateSso
    override fun getSharingRestriction(): Int = documentSharingRestriction
    /**
     * When the field is null, a new MeetingUrlMap is built on each call and not stored. Callers
     * never get null, but a change made to that returned map is not kept.
     */
    override fun getMeetingUrls(): MeetingUrlMap = customOnlineMeetingUrls ?: MeetingUrlMap()
    override fun isMetricsAllowed(): Boolean = allowMetrics
    override fun isCrashReportingAllowed(): Boolean = allowCrashReporting
    override fun isAppFilesDisabled(): Boolean = appFilesDisabled
    override fun isUserAgentEnabled(): Boolean = boxerUserAgentInOAuthWebViewEnabled
    override fun getSupportEmail(): String? = supportEmailAddress
    override fun getLogAggregatorHost(): String? = logAggregationUrl
    override fun getLogLevel(): Int = logAggregationMode
    /**
     * Each browser switch is returned on its own, so both may answer true at once; nothing here
     * picks between them.
     */
    override fun isLanriLorBrowserEnabled(): Boolean = useLanrilorBrowser
    override fun isEdgeBrowserEnabled(): Boolean = useEdgeBrowser
    // The swipe action ids, as the interface's javadoc names these getters' use (-1 = unset).
    override fun getPasswordHistory(): Int = swipesRightLongDefault
    override fun getMinPasswordComplexity(): Int = swipesLeftLongDefault
    override fun getPasswordExpiryDays(): Int = swipesLeftShortDefault
    override fun getSyncLookback(): Int = swipesRightShortDefault

    // account.policy.BoxerPolicy: values this holder does not keep (the closed defaults).
    override fun isBluetoothAllowed(): Boolean = false
    override fun getIdleTimeoutMinutes(): Int = 0
    override fun isBrowserAllowed(): Boolean = false
    override fun getBlockedApps(): Set<String> = emptySet()
    override fun isSharingAllowed(): Boolean = false
    override fun isDeviceEncryptionRequired(): Boolean = false
    override fun getComplianceMessage(): String? = null
    /**
     * One of three getters in this block that read a field: passcodeMaxAttempts, 0 until set.
     */
    override fun getMaxFailedAttempts(): Int = passcodeMaxAttempts
    override fun isRemoteWipeAllowed(): Boolean = false
    override fun isOfflineAccessAllowed(): Boolean = false
    override fun getWipeThreshold(): Int = 0
    override fun isUnmanagedAppsAllowed(): Boolean = false
    override fun isRestrictionEnforced(): Boolean = true
    override fun getRefreshInterval(): Int = 0
    override fun isForwardingAllowed(): Boolean = false
    override fun getTrustedDomains(): List<String> = emptyList()
    override fun getMaxAttachmentCount(): Int = 0
    override fun getPolicyName(): String? = null
    override fun isAutoLockEnabled(): Boolean = false
    override fun getPasswordMinLength(): Int = 0
    override fun getAttachmentSizeLimit(): Int = 0
    /**
     * Nullable: this returns null rather than false, so callers must handle a missing answer.
     */
    override fun isPinRequired(): Boolean? = null
    override fun isNotificationPreview(): Boolean = false
    override fun isExternalSharingAllowed(): Boolean = false
    override fun isSmartCardRequired(): Boolean = false
    override fun isGeolocationAllowed(): Boolean = false
    override fun getLockTimeoutSeconds(): Int = 0
    override fun getAuthenticatorName(): String? = null
    override fun getServerUrl(): String? = null
    override fun isJailbreakAllowed(): Boolean = false
    override fun getAllowedDomains(): Set<String> = emptySet()
    override fun getEnrollmentToken(): String? = null
    override fun getAllowedAccounts(): List<String> = emptyList()
    override fun getSessionTimeout(): Int = 0
    override fun isVpnRequired(): Boolean = false
    override fun isCertificateRequired(): Boolean = false
    override fun getExcludedApps(): Set<String> = emptySet()
    /**
     * Like isRestrictionEnforced, isRootDetectionEnabled, isWhitelistActive, isSecureDelete and
     * isHyperlinkRestricted, this answers true, the restrictive side for these questions.
     */
    override fun isManagedDomainOnly(): Boolean = true
    override fun isDataSharingAllowed(): Boolean = false
    override fun getRetentionPeriod(): Int = 0
    override fun isBackupAllowed(): Boolean = false
    override fun isPrintAllowed(): Boolean = false
    override fun getMaxDevices(): Int = 0
    override fun isExportAllowed(): Boolean = false
    override fun isAppInstallAllowed(): Boolean = false
    override fun isKioskModeEnabled(): Boolean = false
    override fun isRootDetectionEnabled(): Boolean = true
    override fun isBiometricAllowed(): Boolean = false
    override fun isWhitelistActive(): Boolean = true
    override fun isSecureDelete(): Boolean = true
    override fun isPivdEnabled(): Boolean = false
    override fun isContactsExportAllowed(): Boolean = false
    override fun isCalendarExportAllowed(): Boolean = false
    // Two widget switches are kept (calendar, e-mail); which one this question means is stated nowhere.
    override fun isWidgetEnabled(): Boolean = false
    override fun isFingerprintAllowed(): Boolean = false
    // allowOpenIn holds the console's open-in mode number; which number allows is stated nowhere.
    override fun isOpenInAllowed(): Boolean = false
    override fun isHyperlinkRestricted(): Boolean = true
    override fun isReadReceiptAllowed(): Boolean = false
    override fun isSignatureEditable(): Boolean = false
    override fun isAccountEditable(): Boolean = false
    override fun isDebugLoggingAllowed(): Boolean = false
    override fun isEmailExportAllowed(): Boolean = false
    override fun isCloudStorageEnabled(): Boolean = false
    override fun isAnalyticsAllowed(): Boolean = false
    override fun isUnifiedInboxAllowed(): Boolean = false
    override fun isContactSyncEnabled(): Boolean = false
    /**
     * Despite its name, this answers a Boolean, fixed at false.
     */
    override fun getContactSyncType(): Boolean = false
    override fun getPasscodeTimeout(): Int = 0
    override fun getMinComplexChars(): Int = 0
    override fun getPasscodeHistory(): Int = 0
    override fun getMinPasscodeLength(): Int = 0
    /**
     * Returns passcodeMaxAge, 0 on a new holder and in any copy.
     */
    override fun getPasscodeExpiration(): Int = passcodeMaxAge
    /**
     * Returns the private passcodeComplexity, which only setPasscodeComplexity changes.
     */
    override fun getPasscodeComplexity(): Int = passcodeComplexity
    override fun getEmailSyncWindow(): Int = 0
    override fun getCalendarSyncWindow(): Int = 0
    override fun getImageQuality(): Int = 0
    override fun getAllowedApps(): List<String> = emptyList()
    override fun getBlockedDomains(): List<String> = emptyList()
    override fun getForceShowImageHosts(): Set<String> = emptySet()
    override fun getRequestedHighImageHosts(): Set<String> = emptySet()
    override fun getBrandColor(): String? = null
    /**
     * null, like getBrandColor: this holder keeps no signature text.
     */
    override fun getSignature(): String? = null
}
