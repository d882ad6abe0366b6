/*
 * Names the sections of the console settings document and the keys inside them, plus a few
 * secure-preference keys. Section constants end in V2 and are passed as the first argument of
 * lookups such as getSettingString(section, key). The other constants name entries inside those
 * sections. Fields of an interface are implicitly public static final, and SDKConfigurationImpl
 * implements this interface to use them unqualified.
 */
package com.lanrilor.sdk.configuration;

/**
 * Bundle and preference lookups compare keys exactly and case-sensitively, so each string must
 * match the console's spelling as written here.
 */
public interface SDKConfigurationKeys {
    //Logging Policies
    String enableLoggingKey = "EnableLogging";
    /**
     * The section for the logging keys is loggingSettingsV2Key, declared at the end of this
     * interface.
     */
    String loggingLevelKey = "LoggingLevel";
    String sendLogsOverWifiKey = "SendLogsOverWifi";

    //Network Policies
    String networkAccessV2Key = "NetworkAccessV2";
    /**
     * Looked up within the NetworkAccessV2 section named just above.
     */
    String enableNetworkAccessKey = "EnableNetworkAccess";
    String allowCellularConnectionKey = "AllowCellularConnection";
    String allowWiFiConnectionKey = "AllowWiFiConnection";
    String allowedSsidsKey = "AllowedSSIDs";

    //Offline Access Policies
    String offlineAccessPoliciesV2Key = "OfflineAccessPoliciesV2";
    String enableOfflineAccessKey = "EnableOfflineAccess";
    String maximumPeriodAllowedOfflineKey = "MaximumPeriodAllowedOffline";

    //Passcode Policies
    String passcodePoliciesV2Key = "PasscodePoliciesV2";
    /**
     * Read by SDKConfigurationImpl.mergeExtraSettings: mode 1 or 2 maps to authentication type 1,
     * and mode 0 maps to type 2.
     */
    String passcodeModeKey = "PasscodeMode";
    /**
     * Its value must parse as an integer. SDKConfigurationImpl copies it into the secure
     * preference awsd_key_1.
     */
    String authenticationTypeKey = "AuthenticationType";
    String biometricModeKey = "BiometricMode";
    String allowSimpleKey = "AllowSimple";
    String minimumPasscodeLengthKey = "MinimumPasscodeLength";
    String minimumNumberComplexCharactersKey = "MinimumNumberComplexCharacters";
    String maximumPasscodeAgeKey = "MaximumPasscodeAge";
    String passcodeHistoryKey = "PasscodeHistory";
    String minimumComplexCharactersKey = "MinimumComplexCharacters";
    String passcodeTimeoutKey = "PasscodeTimeout";
    String maximumFailedAttemptsKey = "MaximumFailedAttempts";
    /**
     * The same "policyId" string is reused as compromisedPolicyIdKey; the two are told apart only
     * by the section they are read from.
     */
    String policyIdKey = "policyId";
    String enableSingleSignOnKey = "EnableSingleSignOn";
    String enableIntegratedAuthenticationKey = "EnableIntegratedAuthentication";
    /**
     * Lower case, unlike most keys here.
     */
    String packageIdKey = "packageid";

    //MAG Policies
    String magProxyServerKey = "MAGProxyServer";
    String magHttpPortKey = "MAGHttpPort";
    String magHttpsPortKey = "MAGHttpsPort";
    String magUsePublicSslKey = "MAGUsePublicSSL";
    String magSslCertificateKey = "MAGSslCertificate";

    //F5 Proxy Policies
    String enableF5IntegrationKey = "EnableF5Integration";
    String f5ProxyServerKey = "F5ProxyServer";
    String f5ProxyPortKey = "F5ProxyPort";
    String f5AuthenticationModeKey = "F5AuthenticationMode";
    String f5UserAccountTypeKey = "F5UserAccountType";
    String f5UsernameKey = "F5Username";
    String f5PasswordKey = "F5Password";

    //Credentials Settings
    String payloadCertificateUuidKey = "PayloadCertificateUUID";
    String credentialsSettingsV2Key = "CredentialsSettingsV2";
    String certificatePasswordKey = "CertificatePassword";
    String certificateDataKey = "CertificateData";

    //Global Proxy Policies
    String proxyUrlKey = "ProxyUrl";
    String enableStandardProxyKey = "EnableStandardProxy";
    String proxyPortKey = "ProxyPort";
    String usernameKey = "Username";
    String passwordKey = "Password";
    String useAuthenticationKey = "UseAuthentication";
    /**
     * This key and the next use lower-case, underscore-separated names, unlike the surrounding
     * keys.
     */
    String magRetryCommandKey = "mag_retry_command";
    String magRetryCpKey = "mag_retry_cp";
    String urlSourceKey = "UrlSource";
    String autoConfigKey = "AutoConfig";
    String allowedSitesKey = "AllowedSites";
    String useEnrollmentCredentialsKey = "UseEnrollmentCredentials";
    String useCertificateKey = "UseCertificate";
    String allowedSitesWithCertificateKey = "AllowedSitesWithCertificate";

    //Kerberos Policies
    String enableKerberosKey = "EnableKerberos";
    String kerberosRealmKey = "KerberosRealm";
    String kdcServerIpKey = "KdcServerIp";
    String kkdcpServerKey = "Kkdcpserver";

    //Data Loss Prevention Policies
    String dataLossPreventionV2Key = "DataLossPreventionV2";
    String enableDataLossPreventionKey = "EnableDataLossPrevention";
    String enableBluetoothKey = "EnableBluetooth";
    String enableCameraKey = "EnableCamera";
    String enablePrintingKey = "EnablePrinting";
    String enableCopyPasteKey = "EnableCopyPaste";
    /**
     * Note the "InTo" capitalisation, which lookups must reproduce exactly.
     */
    String enableCopyPasteIntoKey = "EnableCopyPasteInTo";
    String enableLocationServicesKey = "EnableLocationServices";
    String enableComposingEmailKey = "EnableComposingEmail";
    /**
     * The literal differs from the constant name and must be kept as it is.
     */
    String limitDocumentsToApprovedAppsKey = "LimitDocumentstoOpenOnlyinApprovedApps";
    String allowedApplicationsKey = "AllowedApplications";
    String enableScreenshotKey = "EnableScreenshot";
    String overlayTextKey = "OverlayText";
    String enableWatermarkKey = "EnableWatermark";

    //App Tunneling Policies
    String appTunnelingPoliciesV2Key = "AppTunnelingPoliciesV2";
    String enableAppTunnelKey = "EnableAppTunnel";
    String appTunnelModeKey = "AppTunnelMode";
    String appTunnelDomainsKey = "AppTunnelDomains";

    //MAG RSA Policies
    String magRsaAdaptiveAuthEnabledKey = "MagRsaAdaptiveAuthEnabled";

    //Certificate Policies
    String certificatesV2Key = "CertificatesV2";
    String certificateIssuerKey = "CertificateIssuer";
    /**
     * Not a console setting. SDKConfigurationImpl uses it as a secure-preference key holding the
     * issuer whose keystore was last fetched successfully.
     */
    String certificateIssuerValueKey = "CertificateIssuerValue";
    String issuerTokenKey = "IssuerToken";
    String configurationGroupIdKey = "ConfigurationGroupID";
    String certificateSourceKey = "CertificateSource";

    //Geofencing Policies
    String geofencingSettingsV2Key = "GeofencingSettingsV2";
    String enableGeofencingKey = "EnableGeofencing";
    /**
     * This key and the per-area keys after it get a 1-based area index appended before lookup,
     * e.g. "Name1" or "CenterY3".
     */
    String geofenceNameKey = "Name";
    String geofenceRadiusKey = "Radius";
    String geofenceUniqueIdKey = "UniqueId";
    String geofenceCenterXKey = "CenterX";
    String geofenceCenterYKey = "CenterY";
    /**
     * Holds the number of indexed areas that SDKConfigurationImpl.getGeofenceAreas reads.
     */
    String geofenceAreaCountKey = "GeofenceAreaCount";

    //Analytics Policies
    String analyticsSettingsV2Key = "AnalyticsSettingsV2";
    String enableAnalyticsKey = "EnableAnalytics";

    //Deprecated keys
    @Deprecated String serverUrlKey = "serverUrl";
    @Deprecated String hmacTokenKey = "hmacToken";
    String schedulingTimeKey = "schedulingTime";
    @Deprecated String userAgentKey = "userAgent";
    /**
     * SDKSettingsFetchTask still reads this key from secure preferences to pass as the group id.
     */
    @Deprecated String groupIdKey = "groupId";
    /**
     * Still used as the secure-preference key for the cached settings document by saveAppSettings
     * and SDKSettingsFetchTask.
     */
    @Deprecated String sdkSettingsKey = "sdkSettings";

    //Branding Settings
    String brandingSettingsV2Key = "BrandingSettingsV2";
    String enableBrandingKey = "EnableBranding";
    String toolbarColorKey = "ToolbarColor";
    String toolbarTextColorKey = "ToolbarTextColor";
    String backgroundSmallKey = "BackgroundSmall";
    String backgroundMediumKey = "BackgroundMedium";
    String backgroundLargeKey = "BackgroundLarge";
    String backgroundXLargeKey = "BackgroundXLarge";
    String primaryTextColorKey = "PrimaryTextColor";
    String primaryColorKey = "PrimaryColor";
    String secondaryColorKey = "SecondaryColor";
    String secondaryTextColorKey = "SecondaryTextColor";
    String companyLogoPhoneKey = "CompanyLogoPhone";
    String companyLogoPhoneHighResKey = "CompanyLogoPhoneHighRes";
    String companyLogoTabletKey = "CompanyLogoTablet";
    String companyLogoTabletHighResKey = "CompanyLogoTabletHighRes";

    // Compromised Policies
    String compromisedPoliciesV2Key = "CompromisedPoliciesV2";
    String enableCompromisedProtectionKey = "EnableCompromisedProtection";
    String actionOnDeviceCompromiseKey = "ActionOnDeviceCompromise";
    String compromisedProtectionKey = "CompromisedProtection";
    /**
     * Same string as policyIdKey, read within CompromisedPoliciesV2.
     */
    String compromisedPolicyIdKey = "policyId";

    //Custom settings
    String customSettingsV2Key = "CustomSettingsV2";
    String customSettingsKey = "CustomSettings";

    /**
     * Section name for the logging keys declared at the top.
     */
    String loggingSettingsV2Key = "LoggingSettingsV2";

}
