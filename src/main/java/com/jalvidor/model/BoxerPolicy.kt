package com.jalvidor.model

import com.jalvidor.conference.MeetingUrlMap

/**
 * The app-wide policy of the console's profile, as [BoxerProfileMapper] builds it: exactly the
 * fields the mapper sets. Outside the module the values are read only; a new
 * BoxerPolicy holds false / 0 / null until the mapper fills it.
 */
class BoxerPolicy() {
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
    var supportEmailAddress: String? = null; internal set
    var avatarEnabled: Boolean = false; internal set
    var allowCallerId: Boolean = false; internal set
    var callerIdDefault: Boolean = false; internal set
    var supportApiKey: String? = null; internal set
    var logAggregationUrl: String? = null; internal set
    var logAggregationMode: Int = 0; internal set
    var internalDomains: Set<String>? = null; internal set
    var domainsWarning: Boolean = false; internal set
    var externalLinksAllowlist: Set<String>? = null; internal set
    var showOptOutBatteryOptimizationScreen: Boolean = false; internal set
    var showFirstTimeTutorials: Boolean = false; internal set
    var watermarkText: String? = null; internal set
    var watermarkOpacity: Int = 0; internal set
    var watermarkColor: String? = null; internal set
    var allowActionArchive: Boolean = false; internal set
    var allowActionSpam: Boolean = false; internal set
    var customOnlineMeetingUrls: MeetingUrlMap? = null; internal set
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
        isSsoEnabled = other.isSsoEnabled
    }
}
