/*
 * Gathers the string keys used to name policy, app and account configuration entries, plus three
 * int constants. Every key except PolicyClassMarkingsEmailClassification holds the same text as
 * its constant name. When the keys are passed to CaseInsensitiveBundle, both storage and lookup
 * are lowercased, so the mixed casing here, including the lowercase-first isFirstAccountInConsole,
 * has no effect on matching there. Plain Bundle lookups, by contrast, need the exact text.
 */
package com.jalvidor.sdk;

/**
 * Policy and app config keys.
 */
public final class ConfigKeys {

    /**
     * Each key is a static final String set from a literal, so the compiler inlines its value into
     * calling code. Changing a value therefore takes effect only in code that is recompiled.
     */
    public final static String AllowAttachments = "AllowAttachments";

    /**
     * maximum attachment size
     */
    public final static String MaxAttachmentSize = "MaxAttachmentSize";

    /**
     * Key representing policy that allows the calendar widget
     */
    public final static String PolicyAllowCalendarWidget = "PolicyAllowCalendarWidget";

    /**
     * Key representing policy that allows the email widget
     */
    public final static String PolicyAllowEmailWidget = "PolicyAllowEmailWidget";

    /**
     * Key representing policy that allows caller ID
     */
    public final static String PolicyAllowCallerID = "PolicyAllowCallerID";

    /**
     * Key representing default caller ID
     */
    public final static String AppDefaultCallerID = "AppDefaultCallerID";

    /**
     * Key representing policy that limits notification text
     */
    public final static String PolicyLimitNotificationText = "PolicyLimitNotificationText";

    /**
     * Issuer Token
     */
    public final static String IssuerToken = "IssuerToken";

    /**
     * Certificate Issuer
     */
    public final static String CertificateIssuer = "CertificateIssuer";

    /**
     * EAS device identifier
     *
     */
    public final static String EasDeviceIdentifier = "EasDeviceIdentifier";

    /**
     * Belongs with the PolicyAllowOpenIn and PolicyAllowMetrics keys below and, like them, uses
     * its own name as its value.
     */
    public final static String PolicyAllowDocProviders = "PolicyAllowDocProviders";

    /**
     * Key representing policy that controls OpenIn.
     */
    public final static String PolicyAllowOpenIn = "PolicyAllowOpenIn";

    /**
     * Key representing policy that allows metrics
     */
    public final static String PolicyAllowMetrics = "PolicyAllowMetrics";

    /**
     * Starts the PolicyClassMarkings group running through PolicyClassMarkingsRankEnabled. The
     * group's bare base key, PolicyClassMarkings, is declared much further down with the other
     * late additions.
     */
    public final static String PolicyClassMarkingsRequired = "PolicyClassMarkingsRequired";

    public static final String PolicyClassMarkingsEnabled = "PolicyClassMarkingsEnabled";

    /**
     * Part of the class-markings group even though its text lacks the word Markings. Configuration
     * must use this exact text.
     */
    public static final String PolicyClassDisableForEvents = "PolicyClassDisableForEvents";

    /**
     * This is the one key whose value differs from its name: it holds
     * "PolicySensitivityLabelsEmailClassification". Configuration entries must use that text, so
     * searching configuration for the constant's name will not find them.
     */
    public static final String PolicyClassMarkingsEmailClassification = "PolicySensitivityLabelsEmailClassification";

    /**
     * Comes in the same group as PolicyClassMarkingsXHeader, PolicyClassMarkingsVersion and
     * PolicyClassMarkingsRankEnabled, all of which use their own names as values.
     */
    public static final String PolicyClassMarkingsDefaultClass = "PolicyClassMarkingsDefaultClass";

    public static final String PolicyClassMarkingsXHeader = "PolicyClassMarkingsXHeader";

    public static final String PolicyClassMarkingsVersion = "PolicyClassMarkingsVersion";

    public static final String PolicyClassMarkingsRankEnabled = "PolicyClassMarkingsRankEnabled";

    /**
     * Modifications to Email Sync Period.
     */
    public final static String PolicyEmailSyncPeriod = "PolicyEmailSyncPeriod";

    /**
     * Set the Maximum Email Sync Period a User can select.
     */
    public final static String PolicyEmailMaxSyncPeriod = "PolicyEmailMaxSyncPeriod";

    /**
     * Modifications to Calendar Sync Period.
     */
    public final static String PolicyCalendarSyncPeriod = "PolicyCalendarSyncPeriod";

    /**
     * Set the Maximum Calendar Sync Period a User can select.
     */
    public final static String PolicyCalendarMaxSyncPeriod = "PolicyCalendarMaxSyncPeriod";

    /**
     * Block copying, cutting and pasting
     */
    public final static String PolicyRestrictCopyPaste = "PolicyRestrictCopyPaste";

    /**
     * VALUE_ZERO, VALUE_ONE and VALUE_TWO are the only members here that are not String keys. They
     * are plain ints and cannot be used as configuration keys.
     */
    public static final int VALUE_ZERO = 0;

    public static final int VALUE_ONE = 1;

    public static final int VALUE_TWO = 2;

    /**
     * The certificate keys come in pairs of a certificate and an issuer token:
     * SMIMEEncryptionCertificate with SMIMEEncryptionCertificateIssuerToken, and
     * SMIMESigningCertificate, declared further down, with this one.
     */
    public static final String SMIMESigningCertificateIssuerToken = "SMIMESigningCertificateIssuerToken";

    public static final String SMIMEEncryptionCertificate = "SMIMEEncryptionCertificate";

    public static final String SMIMEEncryptionCertificateIssuerToken = "SMIMEEncryptionCertificateIssuerToken";

    /**
     * The Account keys from here through AccountServerRequiresPassword name per-account fields.
     * Each constant holds only the key text, never the field's value.
     */
    public static final String AccountName = "AccountName";

    public static final String AuthenticationType = "AuthenticationType";

    public static final String AccountUserFirstName = "AccountUserFirstName";

    public static final String AccountUserLastName = "AccountUserLastName";

    public static final String AccountUserDisplayName = "AccountUserDisplayName";

    public static final String AccountEmail = "AccountEmail";

    public static final String AccountUsername = "AccountUsername";

    /**
     * Only the name of the entry lives here. Whatever value sits under this key comes from the
     * configuration bundle, not from this class.
     */
    public static final String AccountPassword = "AccountPassword";

    public static final String AccountHost = "AccountHost";

    public static final String AccountDomain = "AccountDomain";

    public static final String AccountDefaultSignature = "AccountDefaultSignature";

    /**
     * Pairs with SMIMESigningCertificateIssuerToken above, just as SMIMEEncryptionCertificate
     * pairs with its issuer-token key.
     */
    public static final String SMIMESigningCertificate = "SMIMESigningCertificate";

    public static final String AccountServerRequiresPassword = "AccountServerRequiresPassword";

    /**
     * Key to determine app passcode policy/passcode type (eg: simple/complex)
     */
    public static final String AppPasscodeType = "AppPasscodeType";

    /**
     * Key representing policy affection the application lockout screen time out
     *
     */
    public final static String AppPasscodeTimeout = "AppPasscodeTimeout";

    /**
     * Key representing policy affection the number of attempts allowed on the application lockout
     * screen
     *
     */
    public final static String AppPasscodeAttempts = "AppPasscodeAttempts";

    /**
     * Continues the AppPasscode family begun with AppPasscodeType, AppPasscodeTimeout and
     * AppPasscodeAttempts, adding MaxAge, History, Length and Complex variants.
     */
    public final static String AppPasscodeMaxAge = "AppPasscodeMaxAge";

    public final static String AppPasscodeHistory = "AppPasscodeHistory";

    public final static String AppPasscodeLength = "AppPasscodeLength";

    public final static String AppPasscodeComplex = "AppPasscodeComplex";

    /**
     * One of three keys built on PolicyDerivedCredentials: this CBA form, the base
     * PolicyDerivedCredentials and PolicyDerivedCredentialsSMIME, the last two declared near the
     * end.
     */
    public static final String PolicyDerivedCredentialsCBA = "PolicyDerivedCredentialsCBA";

    /**
     * PolicyWatermarkText, PolicyWatermarkColor and PolicyWatermarkOpacity share the
     * PolicyWatermark prefix and are declared together.
     */
    public static final String PolicyWatermarkText = "PolicyWatermarkText";

    public static final String PolicyWatermarkColor = "PolicyWatermarkColor";

    public static final String PolicyWatermarkOpacity = "PolicyWatermarkOpacity";

    public static final String AppConversationViewDefault = "AppConversationViewDefault";

    /**
     * The four AppSwipes keys cover each pairing of Left or Right with Short or Long, each with a
     * Default suffix.
     */
    public static final String AppSwipesLeftShortDefault = "AppSwipesLeftShortDefault";

    public static final String AppSwipesLeftLongDefault = "AppSwipesLeftLongDefault";

    public static final String AppSwipesRightShortDefault = "AppSwipesRightShortDefault";

    public static final String AppSwipesRightLongDefault = "AppSwipesRightLongDefault";

    public static final String AppAvatarsDefault = "AppAvatarsDefault";

    public static final String SupportEmailAddress = "SupportEmailAddress";

    public static final String SupportAPIKey = "SupportAPIKey";

    /**
     * PolicyAllowActionArchive and PolicyAllowActionSpam share the PolicyAllowAction prefix.
     * PolicyAllowCrashReporting follows the PolicyAllow pattern.
     */
    public static final String PolicyAllowActionArchive = "PolicyAllowActionArchive";

    public static final String PolicyAllowActionSpam = "PolicyAllowActionSpam";

    public static final String PolicyAllowCrashReporting = "PolicyAllowCrashReporting";

    /**
     * OAuth config parameter to enable/disable OAuth support.
     */
    public static final String AccountUseOauth = "AccountUseOauth";

    /**
     * Config parameter for enabling Email AI summarisation.
     */
    public static final String EnableAIEmailSummarization = "EnableAIEmailSummarization";
    /**
     * Unlike most keys here, this one and the three after it carry no doc comment or blank line
     * between them.
     */
    public static final String AccountGraphOBOENSScopes = "AccountGraphOBOENSScopes";
    public final static String AppRequireEdgeBrowser = "AppRequireEdgeBrowser";
    public final static String AppRequireDefaultBrowser = "AppRequireDefaultBrowser";
    /**
     * Declared with AppRequireEdgeBrowser and AppRequireDefaultBrowser, which share its
     * browser-related naming.
     */
    public static final String AppDefaultBrowserExceptions = "AppDefaultBrowserExceptions";

    /**
     * PolicyAllowLocalCalendars and PolicyAllowLocalContacts form a matching pair under the
     * PolicyAllowLocal prefix.
     */
    public static final String PolicyAllowLocalCalendars = "PolicyAllowLocalCalendars";

    public static final String PolicyAllowLocalContacts = "PolicyAllowLocalContacts";

    /**
     * Declared with SyncLimitType, SyncMaxCount and SyncTimeInterval, the three keys after it,
     * which carry no App, Policy or Account prefix.
     */
    public static final String AppExchangeSyncLimits = "AppExchangeSyncLimits";

    public static final String SyncLimitType = "SyncLimitType";

    public static final String SyncMaxCount = "SyncMaxCount";

    public static final String SyncTimeInterval = "SyncTimeInterval";

    /**
     * AppDomainsInternal and AppDomainsWarning share the AppDomains prefix. ExternalLinksAllowlist
     * follows them.
     */
    public static final String AppDomainsInternal = "AppDomainsInternal";

    public static final String AppDomainsWarning = "AppDomainsWarning";

    public static final String ExternalLinksAllowlist = "ExternalLinksAllowlist";

    /**
     * PolicyRestrictDocumentSharing and PolicyDocumentSharingWhitelist are declared together and
     * both name DocumentSharing.
     */
    public final static String PolicyRestrictDocumentSharing = "PolicyRestrictDocumentSharing";

    public final static String PolicyDocumentSharingWhitelist = "PolicyDocumentSharingWhitelist";

    /**
     * The S/MIME algorithm keys form two Default and Conforming pairs, one for signing and one for
     * encryption, followed by PolicyEnforceCompliantSMIMEHashing.
     */
    public static final String PolicySMIMEDefaultSigningAlgorithm = "PolicySMIMEDefaultSigningAlgorithm";

    public static final String PolicySMIMEConformingSigningAlgorithms = "PolicySMIMEConformingSigningAlgorithms";

    public static final String PolicySMIMEDefaultEncryptionAlgorithm = "PolicySMIMEDefaultEncryptionAlgorithm";

    public static final String PolicySMIMEConformingEncryptionAlgorithms = "PolicySMIMEConformingEncryptionAlgorithms";

    public static final String PolicyEnforceCompliantSMIMEHashing = "PolicyEnforceCompliantSMIMEHashing";

    /**
     * AppRefetchEmptyImgUsingMime has a matching AppRefetchEmptyLinksUsingMime further down.
     */
    public static final String AppRefetchEmptyImgUsingMime = "AppRefetchEmptyImgUsingMime";
    public static final String AppDeactivateEmailTruncationSize = "AppDeactivateEmailTruncationSize";
    public static final String SMIMEDecryptOnOpenOnly = "SMIMEDecryptOnOpenOnly";
    public static final String AllowDbAccessRemoval = "AllowDbAccessRemoval";
    public static final String SmimeDeliveryEndpointUrl = "SmimeDeliveryEndpointUrl";

    /**
     * A bare name with no prefix, so it is easy to mistake for something other than a
     * configuration key. Its text is exactly "HttpMethod".
     */
    public static final String HttpMethod = "HttpMethod";

    /**
     * This is the only key whose text starts with a lowercase letter. Exact-case lookups must
     * write it that way, although lowercasing lookups such as CaseInsensitiveBundle's ignore the
     * difference.
     */
    public final static String isFirstAccountInConsole = "isFirstAccountInConsole";

    /**
     * ZoomGroupId and EnableZoomOnlineMeetings name Zoom, and EnableTeamsOnlineMeetings below
     * follows the same EnableXOnlineMeetings pattern.
     */
    public final static String ZoomGroupId = "ZoomGroupId";

    public final static String EnableZoomOnlineMeetings = "EnableZoomOnlineMeetings";
    public static final String SmimePayloadHash = "SmimePayloadHash";
    public static final String AccountSMIMESignByDefault = "AccountSMIMESignByDefault";
    public static final String AppSpamForwardEml = "AppSpamForwardEml";
    public static final String AppPurebredTrustCheck = "AppPurebredTrustCheck";
    public static final String AppUseLegacySettings = "AppUseLegacySettings";
    public static final String AppExcludeSignatureFromEventParsing = "AppExcludeSignatureFromEventParsing";
    /**
     * The base key of the PolicyClassMarkings group declared near the top, kept apart from its
     * variants.
     */
    public static final String PolicyClassMarkings = "PolicyClassMarkings";
    public static final String AppForceActivateSSO = "AppForceActivateSSO";
    public static final String ENSAPIToken = "ENSAPIToken";
    public static final String ENSLinkAddress = "ENSLinkAddress";
    public static final String EnableTeamsOnlineMeetings = "EnableTeamsOnlineMeetings";
    public static final String AccountReplaceEwsWithMsGraphMode = "AccountReplaceEwsWithMsGraphMode";
    public static final String AccountOauthResourceURL = "AccountOauthResourceURL";
    public static final String AppDisableFiles = "AppDisableFiles";
    public static final String AccountNotifyPush = "AccountNotifyPush";
    public static final String IxraRiaEnabled = "IxraRiaEnabled";
    /**
     * The constant and its text are both "EWSUrl", all in capitals at the start. Exact-case
     * lookups must match that form.
     */
    public static final String EWSUrl = "EWSUrl";
    public static final String AppLogAggregationUrl = "AppLogAggregationUrl";
    public static final String AppLogAggregationMode = "AppLogAggregationMode";
    public static final String PolicyAllowMailServerCiphers = "PolicyAllowMailServerCiphers";
    public static final String AppSetRefreshTokenTimer = "AppSetRefreshTokenTimer";
    public static final String PolicyDisableNotebookButtonPostEOL = "PolicyDisableNotebookButtonPostEOL";
    public static final String AppDisableEmailServerSearch = "AppDisableEmailServerSearch";
    public static final String PolicyTLSStrictTrustCheck = "PolicyTLSStrictTrustCheck";
    public static final String AppRefetchEmptyLinksUsingMime = "AppRefetchEmptyLinksUsingMime";
    public static final String AppEnableSMIMEStyling = "AppEnableSMIMEStyling";
    /**
     * Office365OAuthClientID, Office365OAuthTenantID and, two lines on, Office365GraphBaseURL
     * share the Office365 prefix.
     */
    public static final String Office365OAuthClientID = "Office365OAuthClientID";
    public static final String Office365OAuthTenantID = "Office365OAuthTenantID";
    public static final String AppBoxerUserAgentInOauthWebView = "AppBoxerUserAgentInOauthWebView";
    public static final String PolicyENSResourceURL = "PolicyENSResourceURL";
    public static final String Office365GraphBaseURL = "Office365GraphBaseURL";
    
    /**
     * The blank line above separates this group of four from the long run before it. It has no
     * effect on the values.
     */
    public static final String AccountUseAutoDiscoverOnReOAuth = "AccountUseAutoDiscoverOnReOAuth";
    public static final String PolicyEnableHybridModernAuthEWS = "PolicyEnableHybridModernAuthEWS";
    public static final String DisableASAcceptMultiPartHeader = "DisableASAcceptMultiPartHeader";
    public static final String AddEwsAnchorMailboxHeader = "AddEwsAnchorMailboxHeader";

    /**
     * Boolean to allow sync of external contacts
     */
    public static final String EnableExternalContactsSync = "EnableExternalContactsSync";

    /**
     * Boolean to control interaction with attached emails
     */
    public static final String EnableAttachedMessageInteraction = "EnableAttachedMessageInteraction";

    /**
     * Per account flag to suppress cached contact search results from cached suggestions.
     */
    public static final String DisableCachedContactSuggestions = "DisableCachedContactSuggestions";

    /**
     * Per account flag controlling whether to use a system certificate for certificate-based authentication.
     */
    public static final String UseSystemCertForCBA = "UseSystemCertForCBA";

    /**
     * AppPlainTextMode and IsVerboseLoggingEnabled sit between documented keys but have no doc
     * comment of their own.
     */
    public static final String AppPlainTextMode = "AppPlainTextMode";

    public static final String IsVerboseLoggingEnabled = "IsVerboseLoggingEnabled";
    /**
     * Boolean to control Enable notification encryption for ENS
     */
    public static final String EnableEnsNotificationEncryption = "EnableEnsNotificationEncryption";

    /**
     * Boolean to control whether the user can turn off the Log Obfuscation setting or not.
     */
    public static final String AccAllowLogsObfuscationDeactivation = "AccAllowLogsObfuscationDeactivation";

    /**
     * Boolean to control the feature that allows the user to enable the healthcheck indicators.
     */
    public static final String HealthCheckIndicators = "HealthCheckIndicators";

    /**
     * Per account flag to use autodiscover v1.
     */
    public static final String AccountUseAutodiscoverV1 = "AccountUseAutodiscoverV1";

    /**
     * One of the longest keys here. Because the text must match configuration exactly, a single
     * wrong letter means the entry is never found.
     */
    public static final String AccUseKeyStoreWithUniqueCertsForENSCBAPayload = "AccUseKeyStoreWithUniqueCertsForENSCBAPayload";
    public static final String PolicyBlockExternalImages = "PolicyBlockExternalImages";

    /**
     * Per account incoming server settings
     */
    public static final String IncomingServerSettings = "IncomingServerSettings";

    /**
     * AppEnableSuppressReadReceipts and PolicyPrefillCredentialsPopUp come before the revocation
     * keys, which start on the next line.
     */
    public static final String AppEnableSuppressReadReceipts = "AppEnableSuppressReadReceipts";
    public static final String PolicyPrefillCredentialsPopUp = "PolicyPrefillCredentialsPopUp";
    /**
     * The seven PolicyTLS revocation keys here are mirrored by seven PolicySMIME keys with the
     * same suffixes: EnableRevocationCheck, RevocationStrictness, RevocationCheckType,
     * RevocationUseAIA, RevocationCheckUrl, RevocationEnforceNonce and RevocationTTL. A suffix
     * added to one set has no partner in the other unless it is added there too.
     */
    public static final String PolicyTLSEnableRevocationCheck = "PolicyTLSEnableRevocationCheck";
    public static final String PolicyTLSRevocationStrictness = "PolicyTLSRevocationStrictness";
    public static final String PolicyTLSRevocationCheckType = "PolicyTLSRevocationCheckType";
    public static final String PolicyTLSRevocationUseAIA = "PolicyTLSRevocationUseAIA";
    public static final String PolicyTLSRevocationCheckUrl = "PolicyTLSRevocationCheckUrl";
    public static final String PolicyTLSRevocationEnforceNonce = "PolicyTLSRevocationEnforceNonce";
    public static final String PolicyTLSRevocationTTL = "PolicyTLSRevocationTTL";
    /**
     * Starts the PolicySMIME half of the mirrored revocation keys, in the same order as the
     * PolicyTLS half above.
     */
    public static final String PolicySMIMEEnableRevocationCheck = "PolicySMIMEEnableRevocationCheck";
    public static final String PolicySMIMERevocationStrictness = "PolicySMIMERevocationStrictness";
    public static final String PolicySMIMERevocationCheckType = "PolicySMIMERevocationCheckType";
    public static final String PolicySMIMERevocationUseAIA = "PolicySMIMERevocationUseAIA";
    public static final String PolicySMIMERevocationCheckUrl = "PolicySMIMERevocationCheckUrl";
    public static final String PolicySMIMERevocationEnforceNonce = "PolicySMIMERevocationEnforceNonce";
    public static final String PolicySMIMERevocationTTL = "PolicySMIMERevocationTTL";
    /**
     * PolicyTLSTrustStore and PolicySMIMETrustStore continue the TLS and SMIME pairing.
     */
    public static final String PolicyTLSTrustStore = "PolicyTLSTrustStore";
    public static final String PolicySMIMETrustStore = "PolicySMIMETrustStore";
    public static final String PolicySMIMEStrictEKUCheck = "PolicySMIMEStrictEKUCheck";
    /**
     * The bare PolicySMIME key is declared after many of the longer PolicySMIME keys that share
     * its prefix.
     */
    public static final String PolicySMIME = "PolicySMIME";
    public static final String PolicyAllowUserAccounts = "PolicyAllowUserAccounts";
    public static final String PolicyRestrictScreenshots = "PolicyRestrictScreenshots";
    /**
     * The base of the PolicyDerivedCredentials keys. PolicyDerivedCredentialsCBA sits far above
     * and PolicyDerivedCredentialsSMIME a few lines below.
     */
    public static final String PolicyDerivedCredentials = "PolicyDerivedCredentials";
    public static final String SMIMEAllowSystemCertPicker = "SMIMEAllowSystemCertPicker";
    public static final String EnableOAuthEmailMismatchCheck = "EnableOAuthEmailMismatchCheck";
    public static final String OnlineMeetingsCBAEnabled = "OnlineMeetingsCBAEnabled";
    public static final String EnterpriseContentCBAEnabled = "EnterpriseContentCBAEnabled";
    public static final String PolicyDerivedCredentialsSMIME = "PolicyDerivedCredentialsSMIME";
    public static final String SmimeDeliverySettings = "SmimeDeliverySettings";
    /**
     * The digits are part of the key text and must appear in configuration exactly as written.
     */
    public static final String AccountThrottleDurationForStatus111 = "AccountThrottleDurationForStatus111";
    public static final String AccountAutodiscoverURL = "AccountAutodiscoverURL";
    public static final String AppEnableLowNetworkDetection = "AppEnableLowNetworkDetection";
    public static final String PolicyAllowEnterpriseContent = "PolicyAllowEnterpriseContent";
    public static final String PolicyDisableKeyEscrow = "PolicyDisableKeyEscrow";
    public static final String EnableVipNotifications = "EnableVipNotifications";
    /**
     * AppSpamForwardAddress sits with AppSpamForwardEml and PolicyDeleteOnSpamForward under the
     * SpamForward name.
     */
    public static final String AppSpamForwardAddress = "AppSpamForwardAddress";
    public static final String AppPhishEmailAddress = "AppPhishEmailAddress";
    /**
     * PolicyScepPendingMaxRetryAttempts and PolicyScepPendingRetryTimeout share the
     * PolicyScepPending prefix.
     */
    public static final String PolicyScepPendingMaxRetryAttempts = "PolicyScepPendingMaxRetryAttempts";
    public static final String PolicyScepPendingRetryTimeout = "PolicyScepPendingRetryTimeout";
    public static final String PolicyDeleteOnSpamForward = "PolicyDeleteOnSpamForward";
    public static final String EnableHealthCheck = "EnableHealthCheck";
    public static final String EnableNewAuthEncoding = "EnableNewAuthEncoding";
    public static final String PolicyCustomOnlineMeetingUrls = "PolicyCustomOnlineMeetingUrls";
    public static final String AppShowOptOutBatteryOptimizationScreen = "AppShowOptOutBatteryOptimizationScreen";
    /**
     * The last key in the class. New keys have been added at the end without regrouping, so
     * related keys can be far apart.
     */
    public static final String AppShowFirstTimeTutorials = "AppShowFirstTimeTutorials";
}
