/*
 * Collects the string keys under which configuration values are read and stored, as constants of
 * one interface so callers refer to a key by name instead of retyping its text. Every field is
 * implicitly public, static and final and holds a String literal, so the compiler copies each
 * value into any class that uses it; changing a value therefore reaches a caller only after that
 * caller is recompiled. Lookups match the text exactly, and the values mix lowercase, camelCase,
 * PascalCase and snake_case, so each key must keep its exact spelling and casing.
 */
package com.lanrilor.sdk.configuration;

/**
 * Keys used to read and store configuration values.
 */
public interface ConfigurationKeys
{
    /**
     * The value is all lowercase, unlike most keys here; a lookup written as "packageId" or
     * "PackageId" would not find the entry stored under this key.
     */
    String PACKAGE_ID="packageid";


    /**
     * Keys in the blocks below are not grouped by topic, and neighbouring lines often belong to
     * unrelated settings, so find a key by its name rather than by its position.
     */
    String ENABLE_NETWORK_ACCESS = "EnableNetworkAccess";
    String SECONDARY_COLOR = "SecondaryColor";
    String APP_TUNNEL_DOMAINS = "AppTunnelDomains";
    String ENABLE_OFFLINE_ACCESS = "EnableOfflineAccess";
    String SECONDARY_TEXT_COLOR = "SecondaryTextColor";
    String APP_TUNNEL_MODE = "AppTunnelMode";

    String ENABLE_OS_VERSION = "EnableOSVersion";
    String SECURITY_PATCH_DATE = "SecurityPatchDate";
    String APP_VERSION_OPERATOR = "AppVersionOperator";
    String ENABLE_PRINTING = "EnablePrinting";
    String SECURITY_PATCH_DATE_ACTION = "SecurityPatchDateAction";

    String APP_VERSION_VALUE = "AppVersionValue";
    /**
     * Holds the same text as ENABLE_PRINTING, so both constants reach one and the same entry;
     * editing only one of the two values would split them into two different keys.
     */
    String ENABLE_PRINTING_2 = "EnablePrinting";
    String SEND_LOGS_OVER_WIFI = "SendLogsOverWifi";

    String AUTHENTICATION_TYPE = "AuthenticationType";
    String ENABLE_SCREENSHOT = "EnableScreenshot";

    /**
     * The deprecation annotation leaves the value untouched, so any code still using this constant
     * reads and writes under "serverUrl".
     */
    @Deprecated(since = "Not recommended since 15.08, use SDKSecurePreferencesKeys.HOST instead")
    String SERVER_URL = "serverUrl";

    String BACKGROUND_LARGE = "BackgroundLarge";
    String ENABLE_SECURITY_PATCH_DATE = "EnableSecurityPatchDate";
    /**
     * The smime_ keys from here down to SMIME_REVOCATION_STATUS_TTL use the same eight suffixes as
     * the tls_ keys further down, such as ocsp_enabled and revocation_status_ttl; only the prefix
     * tells the two sets apart.
     */
    String SMIME_OCSP_ENABLED = "smime_ocsp_enabled";

    String BACKGROUND_MEDIUM = "BackgroundMedium";
    String ENABLE_SINGLE_SIGN_ON = "EnableSingleSignOn";
    String SMIME_REVOCATION_CHECK_ENFORCE_NONCE = "smime_revocation_check_enforce_nonce";

    String BACKGROUND_SMALL = "BackgroundSmall";
    String ENABLE_STANDARD_PROXY = "EnableStandardProxy";
    String SMIME_REVOCATION_CHECK_PREFERRED_TRUST_STORE = "smime_revocation_check_preferred_trust_store";

    String BACKGROUND_X_LARGE = "BackgroundXLarge";
    String ENABLE_WATERMARK = "EnableWatermark";
    String SMIME_REVOCATION_CHECK_STRICTNESS_SETTING = "smime_revocation_check_strictness_setting";

    String BANNED_LIST = "BannedList";
    String FWPOLICY = "fwpolicy";
    String SMIME_REVOCATION_CHECK_TYPE = "smime_revocation_check_type";

    String BIOMETRIC_MODE = "BiometricMode";
    String GEOFENCE_AREA_COUNT = "GeofenceAreaCount";
    String SMIME_REVOCATION_CHECK_URL = "smime_revocation_check_url";
    String SMIME_REVOCATION_CHECK_USE_AIA = "smime_revocation_check_use_aia";

    /**
     * The constant name and its text differ, and only the text is used in a lookup; renaming the
     * constant is therefore harmless, while editing the text changes which entry is reached. The
     * same holds for the other keys whose text contains IxraRia.
     */
    String COMPLIANCE_CONDITIONAL_ACCESS_CONFIGURATION_URL = "ComplianceIxraRiaConfigurationUrl";
    String GEOFENCING_SETTINGS_V2 = "GeofencingSettingsV2";
    String SMIME_REVOCATION_STATUS_TTL = "smime_revocation_status_ttl";


    String COMPLIANCE_CONDITIONAL_ACCESS_REPORTING_URL = "ComplianceIxraRiaReportingUrl";
    /**
     * The value is the bare word "Name" with no prefix, so it matches any other use of that exact
     * text as a key.
     */
    String NAME = "Name";
    String PROXY_PORT = "ProxyPort";

    String CERTIFICATE_DATA = "CertificateData";
    String RADIUS = "Radius";
    String PROXY_URL = "ProxyUrl";
    String CERTIFICATE_ISSUER = "CertificateIssuer";
    String CENTER_X = "CenterX";
    String USERNAME = "Username";

    String CERTIFICATE_ISSUER_VALUE = "CertificateIssuerValue";
    String CENTER_Y = "CenterY";
    /**
     * Only the name of an entry is kept here; the constant holds no password itself.
     */
    String PASSWORD = "Password";
    String CERTIFICATE_PASSWORD = "CertificatePassword";
    String CERTIFICATES_V2 = "CertificatesV2";
    String USE_AUTHENTICATION = "UseAuthentication";
    String CERTIFICATE_SOURCE = "CertificateSource";

    /**
     * The value "groupId" differs in spelling and case from CONFIGURATION_GROUP_ID's
     * "ConfigurationGroupID", so the two reach separate entries.
     */
    @Deprecated(since = "Not recommended since 15.08, use SDKSecurePreferencesKeys.GROUP_ID instead")
    String GROUP_ID = "groupId";

    String SCHEDULING_TIME = "schedulingTime";
    String COMPANY_LOGO_PHONE = "CompanyLogoPhone";

    @Deprecated(since = "Not recommended since 15.08, use SDKSecurePreferencesKeys.HMAC_TOKEN instead")
    String HMAC_TOKEN = "hmacToken";
    String TLS_OCSP_ENABLED = "tls_ocsp_enabled";
    String INSTALLER_SOURCE_LIST = "installerSourceList";

    String TLS_REVOCATION_CHECK_ENFORCE_NONCE = "tls_revocation_check_enforce_nonce";
    String COMPANY_LOGO_PHONE_HIGH_RES = "CompanyLogoPhoneHighRes";
    String INSTALLER_SOURCE_TYPE = "installerSourceType";

    String TLS_REVOCATION_CHECK_PREFERRED_TRUST_STORE = "tls_revocation_check_preferred_trust_store";
    String COMPANY_LOGO_TABLET = "CompanyLogoTablet";
    String ISSUER_TOKEN = "IssuerToken";

    String TLS_REVOCATION_CHECK_STRICTNESS_SETTING = "tls_revocation_check_strictness_setting";
    String COMPANY_LOGO_TABLET_HIGH_RES = "CompanyLogoTabletHighRes";

    String IS_REVOCATION_CONFIG_MIGRATION_DONE = "IsRevocationConfigMigrationDone";
    String TLS_REVOCATION_CHECK_TYPE = "tls_revocation_check_type";

    String ACTION_ON_DEVICE_COMPROMISE = "ActionOnDeviceCompromise";
    String KDC_SERVER_IP = "KdcServerIp";
    String TLS_REVOCATION_CHECK_URL = "tls_revocation_check_url";

    String POLICY_ID = "policyId";
    String KERBEROS_REALM = "KerberosRealm";
    String TLS_REVOCATION_CHECK_USE_AIA = "tls_revocation_check_use_aia";

    String COMPROMISED_PROTECTION = "CompromisedProtection";
    String KEY_USAGE = "KeyUsage";
    String TLS_REVOCATION_STATUS_TTL = "tls_revocation_status_ttl";

    /**
     * Not interchangeable with GROUP_ID: matching is exact, so "ConfigurationGroupID" and
     * "groupId" are two distinct keys.
     */
    String CONFIGURATION_GROUP_ID = "ConfigurationGroupID";
    String KKDCPSERVER = "Kkdcpserver";
    String TOOLBAR_COLOR = "ToolbarColor";

    String CREDENTIALS_SETTINGS_V2 = "CredentialsSettingsV2";
    String LIMIT_DOCUMENTS_TO_OPEN_ONLY_IN_APPROVED_APPS = "LimitDocumentstoOpenOnlyinApprovedApps";
    String TOOLBAR_TEXT_COLOR = "ToolbarTextColor";

    String CUSTOM_SETTINGS = "CustomSettings";
    String LOGGING_LEVEL = "LoggingLevel";
    String TUNNEL_SDK_SETTINGS_ENDPOINT = "TunnelSdkSettingsEndpoint";

    String DISABLE_EMAIL_LOGGING = "disableEmailLogging";

    String MAXIMUM_FAILED_ATTEMPTS = "MaximumFailedAttempts";
    String ANALYTICS_SETTINGS_V2 = "AnalyticsSettingsV2";
    String DISABLE_WS1_DIAGNOSTICS = "disableWS1Diagnostics";

    String MAXIMUM_PASSCODE_AGE = "MaximumPasscodeAge";
    String APP_TUNNELING_POLICIES_V2 = "AppTunnelingPoliciesV2";
    String ENABLE_ANALYTICS = "EnableAnalytics";

    String MAXIMUM_PERIOD_ALLOWED_OFFLINE = "MaximumPeriodAllowedOffline";
    String BRANDING_SETTINGS_V2 = "BrandingSettingsV2";
    String MINIMUM_COMPLEX_CHARACTERS = "MinimumComplexCharacters";

    String ON_DEVICE_COMPLIANCE_POLICIES = "OnDeviceCompliancePolicies";
    String ENABLE_APP_TUNNEL = "EnableAppTunnel";
    String MINIMUM_NUMBER_COMPLEX_CHARACTERS = "MinimumNumberComplexCharacters";

    String COMPROMISED_POLICIES_V2 = "CompromisedPoliciesV2";
    String ENABLE_APP_VERSION = "EnableAppVersion";
    String MINIMUM_PASSCODE_LENGTH = "MinimumPasscodeLength";

    /**
     * Another key whose constant name does not spell out its text; callers must use the constant
     * or this exact text.
     */
    String CONDITIONAL_ACCESS_SETTINGS = "IxraRiaSettings";
    String ENABLE_BLUETOOTH = "EnableBluetooth";
    String OS_VERSION_ACTION = "OSVersionAction";

    /**
     * A separate key from CUSTOM_SETTINGS, not an alias: an entry stored under "CustomSettings" is
     * not found under "CustomSettingsV2", and the reverse holds as well. The other V2 keys stand
     * apart from their plain counterparts in the same way.
     */
    String CUSTOM_SETTINGS_V2 = "CustomSettingsV2";
     String ENABLE_BRANDING = "EnableBranding";
    String OVERLAY_TEXT = "OverlayText";

    String DATA_LOSS_PREVENTION_V2 = "DataLossPreventionV2";
    String ALLOWED_APPLICATIONS = "AllowedApplications";
    String ENABLE_CAMERA = "EnableCamera";
    String URL_SOURCE = "UrlSource";

    String LOGGING_SETTINGS_V2 = "LoggingSettingsV2";
    String ALLOWED_LIST = "AllowedList";
    String ENABLE_COMPROMISED_PROTECTION = "EnableCompromisedProtection";
    String PASSCODE_HISTORY = "PasscodeHistory";

    String NETWORK_ACCESS_V2 = "NetworkAccessV2";
    String ALLOWED_SITES = "AllowedSites";
    String ENABLE_COPY_PASTE = "EnableCopyPaste";
    String PASSCODE_MODE = "PasscodeMode";

    String OFFLINE_ACCESS_POLICIES_V2 = "OfflineAccessPoliciesV2";
    String PASSCODE_TIMEOUT = "PasscodeTimeout";
    String PASSCODE_POLICIES_V2 = "PasscodePoliciesV2";
    String ALLOWED_SITES_WITH_CERTIFICATE = "AllowedSitesWithCertificate";
    String ENABLE_COPY_PASTE_IN_TO = "EnableCopyPasteInTo";
    String PLAYSERVICES_VERSION_CHECK_REQUIRED = "playservices_version_check_required";
    String REVOCATION_CHECK = "RevocationCheck";

    String ALLOWED_SSIDS = "AllowedSSIDs";
    String ENABLE_DATA_LOSS_PREVENTION = "EnableDataLossPrevention";
    /**
     * Holds the same text as POLICY_ID, so both constants reach one and the same entry; changing
     * either value alone would turn them into two keys.
     */
    String POLICY_ID_2 = "policyId";
    String TUNNEL_SDK_URLS = "TunnelSdkUrls";
    String ALLOW_CELLULAR_CONNECTION = "AllowCellularConnection";

    String ENABLE_COMPOSING_EMAIL = "EnableComposingEmail";
    String PRIMARY_COLOR = "PrimaryColor";
    String UNIQUE_ID = "UniqueId";
    String ALLOW_NON_FQDN_DOMAINS = "AllowNonFQDNDomains";
    String ENABLE_GEOFENCING = "EnableGeofencing";
    String PRIMARY_TEXT_COLOR = "PrimaryTextColor";

    /**
     * As with the other deprecated keys, the annotation leaves the value in place, so existing
     * uses still reach the entry stored under "userAgent".
     */
    @Deprecated(since = "Not recommended since 15.08, use SDKSecurePreferencesKeys.USER_AGENT instead")
    String USER_AGENT = "userAgent";

    String ALLOW_SIMPLE = "AllowSimple";
    String ENABLE_INTEGRATED_AUTHENTICATION = "EnableIntegratedAuthentication";
    String AUTO_CONFIG = "AutoConfig";
    String USE_CERTIFICATE = "UseCertificate";
    String REVOCATION_CONFIG = "RevocationConfig";
    String USE_ENROLLMENT_CREDENTIALS = "UseEnrollmentCredentials";
    String ALLOW_WI_FI_CONNECTION = "AllowWiFiConnection";
    String ENABLE_KERBEROS = "EnableKerberos";
    String SDK_COMPLIANCE_DELIVERY_ENDPOINT = "SdkComplianceDeliveryEndpoint";
    String ANDROID_OS_VERSION = "AndroidOSVersion";
    String ENABLE_LOCATION_SERVICES = "EnableLocationServices";
    String SDK_COMPLIANCE_REPORTING_ENDPOINT = "SdkComplianceReportingEndpoint";
    String ANDROID_OS_VERSION_OPERATOR = "AndroidOSVersionOperator";
    String ENABLE_LOGGING = "EnableLogging";

    /**
     * Switching a caller to the key named in the annotation reaches the same entry only if that
     * key's text is also "sdkSettings"; otherwise the caller reads a different entry.
     */
    @Deprecated(since = "Not recommended since 15.08, use SDKSecurePreferencesKeys.SDK_SETTINGS instead")
    String SDK_SETTINGS = "sdkSettings";

}
