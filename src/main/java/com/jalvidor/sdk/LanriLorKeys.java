/*
 * Holds the string names of managed app configuration keys, plus three int values, as compile-time
 * constants in a class that cannot be instantiated or subclassed. Where the shown code reads these
 * keys it ignores case: BoxerSettingsExtension compares with equalsIgnoreCase, and
 * CaseInsensitiveBundleReader lowercases both the stored and the requested key. No two values here
 * are equal when case is ignored, which those lookups need, because two such keys would read the
 * same entry. Visibility is set per constant, so some can be used only inside com.jalvidor.sdk.
 */
package com.jalvidor.sdk;

/**
 * Keys of the managed app configuration.
 */
public final class LanriLorKeys {

    /**
     * The private constructor, together with the final class, leaves the static constants as the
     * only use of this type.
     */
    private LanriLorKeys() {}

    // PASSCODE

    @SuppressWarnings("PublicInnerClass")
    public static final String APP_PASSCODE_TYPE = "AppPasscodeType";

    /**
     * These ints and the strings below are compile-time constants, so javac copies their values
     * into each class that uses them. Changing one means rebuilding those callers as well, or they
     * keep the old value.
     */
    public static final int PASSCODE_TYPE_0 = 0;

    public static final int PASSCODE_TYPE_1 = 1;

    public static final int PASSCODE_TYPE_2 = 2;

    /**
     * Lookups match whole keys, so the shared AppPasscode prefix groups nothing at runtime; each
     * passcode key is its own entry.
     */
    @SuppressWarnings("PublicInnerClass")
    public static final String APP_PASSCODE_TIMEOUT = "AppPasscodeTimeout";

    @SuppressWarnings("PublicInnerClass")
    public static final String APP_PASSCODE_ATTEMPTS = "AppPasscodeAttempts";

    @SuppressWarnings("PublicInnerClass")
    public static final String APP_PASSCODE_MAX_AGE = "AppPasscodeMaxAge";

    @SuppressWarnings("PublicInnerClass")
    public static final String APP_PASSCODE_HISTORY = "AppPasscodeHistory";

    @SuppressWarnings("PublicInnerClass")
    public static final String APP_PASSCODE_LENGTH = "AppPasscodeLength";

    @SuppressWarnings("PublicInnerClass")
    public static final String APP_PASSCODE_COMPLEX = "AppPasscodeComplex";

    /**
     * Email and calendar each have a sync period key and a separate max sync period key, and all
     * four strings are distinct whole keys.
     */
    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_EMAIL_SYNC_PERIOD = "PolicyEmailSyncPeriod";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_EMAIL_MAX_SYNC_PERIOD = "PolicyEmailMaxSyncPeriod";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_CALENDAR_SYNC_PERIOD = "PolicyCalendarSyncPeriod";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_CALENDAR_MAX_SYNC_PERIOD = "PolicyCalendarMaxSyncPeriod";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_RESTRICT_SCREENSHOTS = "PolicyRestrictScreenshots";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_RESTRICT_COPY_PASTE = "PolicyRestrictCopyPaste";

    @SuppressWarnings("PublicInnerClass")
    public static final String APP_REQUIRE_DEFAULT_BROWSER = "AppRequireDefaultBrowser";

    @SuppressWarnings("PublicInnerClass")
    public static final String APP_DEFAULT_BROWSER_EXCEPTIONS = "AppDefaultBrowserExceptions";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_ALLOW_DOC_PROVIDERS = "PolicyAllowDocProviders";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_ALLOW_OPEN_IN = "PolicyAllowOpenIn";

    /**
     * Like ALLOW_ATTACHMENTS and MAX_ATTACHMENT_SIZE below, this value has no App or Policy
     * prefix, so the spelling of each key has to be copied exactly rather than derived from a
     * pattern.
     */
    @SuppressWarnings("PublicInnerClass")
    public static final String EAS_DEVICE_IDENTIFIER = "EasDeviceIdentifier";

    @SuppressWarnings("PublicInnerClass")
    public static final String ALLOW_ATTACHMENTS = "AllowAttachments";

    @SuppressWarnings("PublicInnerClass")
    public static final String MAX_ATTACHMENT_SIZE = "MaxAttachmentSize";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_ALLOW_CALENDAR_WIDGET = "PolicyAllowCalendarWidget";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_ALLOW_EMAIL_WIDGET = "PolicyAllowEmailWidget";

    /**
     * The value ends in an uppercase ID. Case-insensitive readers match any casing, but a plain
     * equals comparison needs this exact spelling.
     */
    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_ALLOW_CALLER_ID = "PolicyAllowCallerID";

    /**
     * Differs from ACCOUNT_USERNAME and ACCOUNT_USER_DISPLAY_NAME further down by more than case,
     * so the three never collide in a lowercased lookup.
     */
    @SuppressWarnings("PublicInnerClass")
    public static final String ACCOUNT_NAME = "AccountName";

    /**
     * The fourth swipe key, APP_SWIPES_LEFT_SHORT_DEFAULT, is declared further down rather than
     * beside these three.
     */
    @SuppressWarnings("PublicInnerClass")
    public static final String APP_SWIPES_LEFT_LONG_DEFAULT = "AppSwipesLeftLongDefault";

    @SuppressWarnings("PublicInnerClass")
    public static final String APP_SWIPES_RIGHT_SHORT_DEFAULT = "AppSwipesRightShortDefault";

    @SuppressWarnings("PublicInnerClass")
    public static final String APP_SWIPES_RIGHT_LONG_DEFAULT = "AppSwipesRightLongDefault";

    @SuppressWarnings("PublicInnerClass")
    public static final String APP_AVATARS_DEFAULT = "AppAvatarsDefault";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_ALLOW_LOCAL_CALENDARS = "PolicyAllowLocalCalendars";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_ALLOW_LOCAL_CONTACTS = "PolicyAllowLocalContacts";

    /**
     * From here on, constants without the public modifier are package-private and visible only
     * inside com.jalvidor.sdk. Code elsewhere needs the access widened, not a copied string.
     */
    @SuppressWarnings("WeakerAccess")
    static final String APP_EXCHANGE_SYNC_LIMITS = "AppExchangeSyncLimits";

    /**
     * SYNC_LIMIT_TYPE, SYNC_MAX_COUNT and SYNC_TIME_INTERVAL have no App or Policy prefix, unlike
     * APP_EXCHANGE_SYNC_LIMITS above them; all four are package-private.
     */
    @SuppressWarnings("WeakerAccess")
    static final String SYNC_LIMIT_TYPE = "SyncLimitType";

    @SuppressWarnings("WeakerAccess")
    static final String SYNC_MAX_COUNT = "SyncMaxCount";

    @SuppressWarnings("WeakerAccess")
    static final String SYNC_TIME_INTERVAL = "SyncTimeInterval";

    @SuppressWarnings("WeakerAccess")
    static final String APP_DOMAINS_INTERNAL = "AppDomainsInternal";

    @SuppressWarnings("WeakerAccess")
    static final String APP_DOMAINS_WARNING = "AppDomainsWarning";

    /**
     * The two S/MIME default algorithm keys are package-private, while the S/MIME keys further
     * down are public, so code outside this package can name only the latter.
     */
    @SuppressWarnings("WeakerAccess")
    static final String POLICY_SMIME_DEFAULT_SIGNING_ALGORITHM = "PolicySMIMEDefaultSigningAlgorithm";

    @SuppressWarnings("WeakerAccess")
    static final String POLICY_SMIME_DEFAULT_ENCRYPTION_ALGORITHM = "PolicySMIMEDefaultEncryptionAlgorithm";

    /**
     * Public even though it sits among package-private constants, because visibility follows each
     * declaration's own modifier and not its position.
     */
    @SuppressWarnings("PublicInnerClass")
    public static final String APP_REFETCH_EMPTY_LINKS_USING_MIME = "AppRefetchEmptyLinksUsingMime";

    /**
     * Package-private and separate from the public POLICY_ALLOW_CALLER_ID key; both values end in
     * an uppercase ID.
     */
    @SuppressWarnings("WeakerAccess")
    static final String APP_DEFAULT_CALLER_ID = "AppDefaultCallerID";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_LIMIT_NOTIFICATION_TEXT = "PolicyLimitNotificationText";

    /**
     * BoxerSettingsExtension matches this key and CERTIFICATE_ISSUER with equalsIgnoreCase and
     * stores each value in its CertificateFetchDetails. A certificate fetch starts only once that
     * object reports complete.
     */
    @SuppressWarnings("PublicInnerClass")
    public static final String ISSUER_TOKEN = "IssuerToken";

    /**
     * Changing either value changes which incoming setting BoxerSettingsExtension keeps away from
     * the superclass's default handling.
     */
    @SuppressWarnings("PublicInnerClass")
    public static final String CERTIFICATE_ISSUER = "CertificateIssuer";

    /**
     * Indicates which account authentication mechanism to use for
     * the account belonging to this app.
     */
    @SuppressWarnings("PublicInnerClass")
    public static final String AUTHENTICATION_TYPE = "AuthenticationType";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_ALLOW_METRICS = "PolicyAllowMetrics";

    /**
     * The class marking keys form a package-private group. POLICY_CLASS_MARKINGS is a whole key of
     * its own, matched exactly, and not a prefix the others are read through.
     */
    @SuppressWarnings("WeakerAccess")
    static final String POLICY_CLASS_MARKINGS_ENABLED = "PolicyClassMarkingsEnabled";

    @SuppressWarnings("WeakerAccess")
    static final String POLICY_CLASS_MARKINGS_DEFAULT_CLASS = "PolicyClassMarkingsDefaultClass";

    @SuppressWarnings("WeakerAccess")
    static final String POLICY_CLASS_MARKINGS_X_HEADER = "PolicyClassMarkingsXHeader";

    @SuppressWarnings("WeakerAccess")
    static final String POLICY_CLASS_MARKINGS_VERSION = "PolicyClassMarkingsVersion";

    @SuppressWarnings("WeakerAccess")
    static final String POLICY_CLASS_MARKINGS_RANK_ENABLED = "PolicyClassMarkingsRankEnabled";

    @SuppressWarnings("WeakerAccess")
    static final String POLICY_CLASS_MARKINGS = "PolicyClassMarkings";

    @SuppressWarnings("PublicInnerClass")
    public static final String APP_FORCE_ACTIVATE_SSO = "AppForceActivateSSO";

    @SuppressWarnings("PublicInnerClass")
    public static final String ACCOUNT_USE_OAUTH = "AccountUseOauth";

    @SuppressWarnings("PublicInnerClass")
    public static final String APP_MOBILE_FLOWS_ENABLED = "AppMobileFlowsEnabled";

    @SuppressWarnings("PublicInnerClass")
    public static final String APP_MOBILE_FLOWS_HOST = "AppMobileFlowsHost";

    /**
     * The value has a lowercase v before IDM. Case-insensitive readers ignore this, but an equals
     * comparison needs this exact spelling.
     */
    @SuppressWarnings("PublicInnerClass")
    public static final String APP_MOBILE_FLOWS_VIDM = "AppMobileFlowsvIDM";

    @SuppressWarnings("PublicInnerClass")
    public static final String SUPPORT_API_KEY = "SupportAPIKey";

    @SuppressWarnings("PublicInnerClass")
    public static final String ENABLE_NEW_SYNC_ENGINE = "EnableNewSyncEngine";

    /**
     * ENABLE_NEW_CONVERSATION_VIEW and APP_CONVERSATION_VIEW_DEFAULT below are separate keys, each
     * read on its own.
     */
    @SuppressWarnings("PublicInnerClass")
    public static final String ENABLE_NEW_CONVERSATION_VIEW = "EnableNewConversationView";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_ALLOW_ACTION_ARCHIVE = "PolicyAllowActionArchive";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_ALLOW_ACTION_SPAM = "PolicyAllowActionSpam";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_ALLOW_CRASH_REPORTING = "PolicyAllowCrashReporting";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_ENABLE_FREE_BUSY = "PolicyEnableFreeBusy";

    @SuppressWarnings("PublicInnerClass")
    public static final String APP_CONVERSATION_VIEW_DEFAULT = "AppConversationViewDefault";

    @SuppressWarnings("PublicInnerClass")
    public static final String APP_SWIPES_LEFT_SHORT_DEFAULT = "AppSwipesLeftShortDefault";

    /**
     * The account keys from here through ACCOUNT_DEFAULT_SIGNATURE are all public and distinct;
     * ACCOUNT_USERNAME and ACCOUNT_NAME differ by more than case.
     */
    @SuppressWarnings("PublicInnerClass")
    public static final String ACCOUNT_USER_DISPLAY_NAME = "AccountUserDisplayName";
    @SuppressWarnings("PublicInnerClass")
    public static final String ACCOUNT_USER_FIRST_NAME = "AccountUserFirstName";
    @SuppressWarnings("PublicInnerClass")
    public static final String ACCOUNT_USER_LAST_NAME = "AccountUserLastName";
    @SuppressWarnings("PublicInnerClass")
    public static final String ACCOUNT_EMAIL = "AccountEmail";
    @SuppressWarnings("PublicInnerClass")
    public static final String ACCOUNT_USERNAME = "AccountUsername";
    @SuppressWarnings("PublicInnerClass")
    public static final String ACCOUNT_PASSWORD = "AccountPassword";
    @SuppressWarnings("PublicInnerClass")
    public static final String ACCOUNT_SERVER_REQUIRES_PASSWORD = "AccountServerRequiresPassword";
    @SuppressWarnings("PublicInnerClass")
    public static final String ACCOUNT_HOST = "AccountHost";
    @SuppressWarnings("PublicInnerClass")
    public static final String ACCOUNT_DOMAIN = "AccountDomain";
    @SuppressWarnings("PublicInnerClass")
    public static final String ACCOUNT_DEFAULT_SIGNATURE = "AccountDefaultSignature";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_SMIME = "PolicySMIME";
    @SuppressWarnings("PublicInnerClass")
    public static final String SMIME_SIGNING_CERTIFICATE = "SMIMESigningCertificate";

    @SuppressWarnings("PublicInnerClass")
    public static final String SMIME_ENCRYPTION_CERTIFICATE = "SMIMEEncryptionCertificate";

    /**
     * This differs from ISSUER_TOKEN as a whole key, and BoxerSettingsExtension compares whole
     * keys. This key and SMIME_ENCRYPTION_CERTIFICATE_ISSUER_TOKEN therefore never feed its
     * certificate fetch and go to the superclass like any other key.
     */
    @SuppressWarnings("PublicInnerClass")
    public static final String SMIME_SIGNING_CERTIFICATE_ISSUER_TOKEN = "SMIMESigningCertificateIssuerToken";

    @SuppressWarnings("PublicInnerClass")
    public static final String SMIME_ENCRYPTION_CERTIFICATE_ISSUER_TOKEN = "SMIMEEncryptionCertificateIssuerToken";

    /**
     * The revocation keys from here through POLICY_SMIME_REVOCATION_ENFORCE_NONCE are six separate
     * entries, each matched on its own.
     */
    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_SMIME_ENABLE_REVOCATION_CHECK = "PolicySMIMEEnableRevocationCheck";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_SMIME_REVOCATION_CHECK_URL = "PolicySMIMERevocationCheckUrl";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_SMIME_REVOCATION_CHECK_TYPE = "PolicySMIMERevocationCheckType";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_SMIME_REVOCATION_TTL = "PolicySMIMERevocationTTL";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_SMIME_REVOCATION_USE_AIA = "PolicySMIMERevocationUseAIA";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_SMIME_REVOCATION_ENFORCE_NONCE = "PolicySMIMERevocationEnforceNonce";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_SMIME_TRUST_STORE = "PolicySMIMETrustStore";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_ALLOW_USER_ACCOUNTS = "PolicyAllowUserAccounts";

    /**
     * POLICY_RESTRICT_DOCUMENT_SHARING and POLICY_DOCUMENT_SHARING_WHITELIST below are distinct
     * whole keys.
     */
    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_RESTRICT_DOCUMENT_SHARING = "PolicyRestrictDocumentSharing";

    @SuppressWarnings("PublicInnerClass")
    public static final String POLICY_DOCUMENT_SHARING_WHITELIST = "PolicyDocumentSharingWhitelist";
}
