/*
 * Holds one account's configuration as a flat set of fields that Gson fills from JSON through each
 * field's SerializedName key, and exposes them two ways: through the class's own getters and
 * setters, and through ServerConfig overrides that answer with one stored field, an immutable copy
 * of one, or one of the class's getters. Because a no-argument constructor exists, Gson keeps
 * field initializers for absent keys, so office365GraphBaseUrl has a default while boxed fields
 * stay null and primitives stay 0 or false. The copy constructor, equals, hashCode and toString
 * each walk the fields by hand, so a new field has to be added to all four.
 */
package com.jalvidor.model;

import account.policy.ServerConfig;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import app.archive.RecipientFormatter;
import app.prefs.HashUtils;

import com.google.gson.annotations.SerializedName;

import com.jalvidor.sdk.SmimeDeliveryConfig;

import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Settings of an account, each field bound to its configuration key.
 */
@Keep2(otherwise = 3)
public class AccountSettings implements ServerConfig {

    /** Constructor */
    @Keep2(otherwise = 3)
    public AccountSettings() {
    }

    /**
     * Copy constructor.
     * @param accountSettings Account object.
     */
    public AccountSettings(@NonNull2 final AccountSettings accountSettings) {
        // Copies field by field. Plain assignment shares the referenced objects, so the two
        // conforming-algorithm sets and the S/MIME delivery config end up held by both instances;
        // only graphOboEnsScopes gets its own list, below.
        description = accountSettings.description;
        displayName = accountSettings.displayName;
        email = accountSettings.email;
        username = accountSettings.username;
        password = accountSettings.password;
        serverAddress = accountSettings.serverAddress;
        sslRequired = accountSettings.sslRequired;
        port = accountSettings.port;
        domain = accountSettings.domain;
        signature = accountSettings.signature;
        syncEmail = accountSettings.syncEmail;
        syncCalendar = accountSettings.syncCalendar;
        syncContacts = accountSettings.syncContacts;
        syncEmailLookback = accountSettings.syncEmailLookback;
        maxSyncEmailLookback = accountSettings.maxSyncEmailLookback;
        syncCalendarLookback = accountSettings.syncCalendarLookback;
        maxSyncCalLookback = accountSettings.maxSyncCalLookback;
        loginCertificate = accountSettings.loginCertificate;
        loginCertificateName = accountSettings.loginCertificateName;
        loginCertificatePassword = accountSettings.loginCertificatePassword;
        trustAllCerts = accountSettings.trustAllCerts;
        smimeSigningCertIssuer = accountSettings.smimeSigningCertIssuer;
        smimeEncryptionCertIssuer = accountSettings.smimeEncryptionCertIssuer;
        smimeSigningCertIssuerToken = accountSettings.smimeSigningCertIssuerToken;
        smimeEncryptionCertIssuerToken = accountSettings.smimeEncryptionCertIssuerToken;
        accountAuthenticationType = accountSettings.accountAuthenticationType;
        smimePolicyTrustStore = accountSettings.smimePolicyTrustStore;
        smimePolicyRevocationStrictness = accountSettings.smimePolicyRevocationStrictness;
        smimePolicyStrictEkuCheck = accountSettings.smimePolicyStrictEkuCheck;
        tlsPolicyTrustStore = accountSettings.tlsPolicyTrustStore;
        defaultSigningAlgorithm = accountSettings.defaultSigningAlgorithm;
        defaultEncryptionAlgorithm = accountSettings.defaultEncryptionAlgorithm;
        smimeEncryptionConformingAlgorithms = accountSettings.smimeEncryptionConformingAlgorithms;
        smimeSigningConformingAlgorithms = accountSettings.smimeSigningConformingAlgorithms;
        strictTlsTrustCheck = accountSettings.strictTlsTrustCheck;
        authenticationCertIssuer = accountSettings.authenticationCertIssuer;
        authenticationCertIssuerToken = accountSettings.authenticationCertIssuerToken;
        smimeDeliverySettings = accountSettings.smimeDeliverySettings;
        policyDerivedCredentials = accountSettings.policyDerivedCredentials;
        policyDerivedCredentialsSmime = accountSettings.policyDerivedCredentialsSmime;
        firstAccountInConsole = accountSettings.firstAccountInConsole;
        smimePolicyCertificateRevocationCheckUrl = accountSettings.smimePolicyCertificateRevocationCheckUrl;
        smimePolicyRevocationCheckType = accountSettings.smimePolicyRevocationCheckType;
        smimePolicyCertificateRevocationStatusTtl = accountSettings.smimePolicyCertificateRevocationStatusTtl;
        smimePolicyCertificateRevocationCheckUseAia = accountSettings.smimePolicyCertificateRevocationCheckUseAia;
        tlsPolicyCertificateRevocationCheckUrl = accountSettings.tlsPolicyCertificateRevocationCheckUrl;
        tlsPolicyRevocationCheckType = accountSettings.tlsPolicyRevocationCheckType;
        tlsPolicyCertificateRevocationStatusTtl = accountSettings.tlsPolicyCertificateRevocationStatusTtl;
        tlsPolicyCertificateRevocationCheckUseAia = accountSettings.tlsPolicyCertificateRevocationCheckUseAia;
        tlsPolicyRevocationStrictness = accountSettings.tlsPolicyRevocationStrictness;
        tlsPolicyRevocationCheckEnforceNonce = accountSettings.tlsPolicyRevocationCheckEnforceNonce;
        tlsPolicyRevocationCheckEnabledKey = accountSettings.tlsPolicyRevocationCheckEnabledKey;
        smimePolicyRevocationCheckEnforceNonce = accountSettings.smimePolicyRevocationCheckEnforceNonce;
        smimePolicyRevocationCheckEnabledKey = accountSettings.smimePolicyRevocationCheckEnabledKey;
        // Reads through isEncryptEnabled rather than the field. That getter returns
        // newAuthEncodingEnabled, so a subclass overriding it would change what gets copied.
        newAuthEncodingEnabled = accountSettings.isEncryptEnabled();
        zoomOnlineMeetingsEnabled = accountSettings.zoomOnlineMeetingsEnabled;
        refreshTokenTimer = accountSettings.refreshTokenTimer;
        o365OauthClientId = accountSettings.o365OauthClientId;
        o365OauthTenantId = accountSettings.o365OauthTenantId;
        policyEnsResourceUrl = accountSettings.policyEnsResourceUrl;
        onlineMeetingsCbaEnabled = accountSettings.onlineMeetingsCbaEnabled;
        enterpriseContentCbaEnabled = accountSettings.enterpriseContentCbaEnabled;
        ixraRiaEnabled = accountSettings.ixraRiaEnabled;
        autodiscoverOnReauth = accountSettings.autodiscoverOnReauth;
        policyEnableHybridModernAuthEws = accountSettings.policyEnableHybridModernAuthEws;
        disableAsAcceptMultipartHeader = accountSettings.disableAsAcceptMultipartHeader;
        addEwsAnchorMailboxHeader = accountSettings.addEwsAnchorMailboxHeader;
        deviceProfileCertificate = accountSettings.deviceProfileCertificate;
        allowLogsObfuscationDeactivation = accountSettings.allowLogsObfuscationDeactivation;
        useAutodiscoverV1 = accountSettings.useAutodiscoverV1;
        enableAiEmailSummarization = accountSettings.enableAiEmailSummarization;
        office365GraphBaseUrl = accountSettings.office365GraphBaseUrl;
        // Builds a fresh ArrayList so later changes to either instance's list don't reach the
        // other; a null source list stays null instead of becoming empty.
        graphOboEnsScopes = accountSettings.graphOboEnsScopes != null ? new ArrayList<>(accountSettings.graphOboEnsScopes) : null;
        autodiscoverUrl = accountSettings.autodiscoverUrl;
        throttleDurationForStatus111 = accountSettings.throttleDurationForStatus111;
        smimeAllowSystemCertPicker = accountSettings.smimeAllowSystemCertPicker;
        shouldUseKeyStoreWithUniqueCertsForEnsCbaPayload = accountSettings.shouldUseKeyStoreWithUniqueCertsForEnsCbaPayload;
        smimeDecryptOnOpenOnly = accountSettings.smimeDecryptOnOpenOnly;
    }

    /** Account description */
    @SerializedName("DESCRIPTION")
    private String description;

    /** Sender display name*/
    @SerializedName("DISPLAY_NAME")
    private String displayName;

    /** Email address for this account */
    @SerializedName("EMAIL")
    private String email;

    /** Login username of the account */
    @SerializedName("USERNAME")
    private String username;

    /** Login password to the account. */
    @SerializedName("PASSWORD")
    private String password;

    /** Account server address */
    @SerializedName("SERVER_ADDRESS")
    private String serverAddress;

    /** Whether SSL is required */
    @SerializedName("SSL_REQUIRED")
    private Boolean sslRequired;

    /** Port number of account server */
    @SerializedName("PORT")
    private Integer port;

    /** Domain for the account */
    @SerializedName("USER_DOMAIN")
    private String domain;

    /** Signature string for this account */
    @SerializedName("SIGNATURE")
    private String signature;

    /* ********************* */
    /* Sync Details          */

    /** Enable to sync email */
    @SerializedName("SYNC_EMAIL")
    private Boolean syncEmail;

    /** Enable to sync calendar events */
    @SerializedName("SYNC_CALENDAR")
    private Boolean syncCalendar;

    /** Enable to sync contacts */
    @SerializedName("SYNC_CONTACTS")
    private Boolean syncContacts;

    /** Email sync lookback */
    @SerializedName("SYNC_EMAIL_LOOKBACK")
    private Integer syncEmailLookback;

    /** Maximum email sync lookback */
    @SerializedName("MAX_SYNC_EMAIL_LOOKBACK")
    private Integer maxSyncEmailLookback;

    /** Calendar sync lookback */
    @SerializedName("SYNC_CALENDAR_LOOKBACK")
    private Integer syncCalendarLookback;

    /** Maximum calendar sync lookback */
    @SerializedName("MAX_SYNC_CAL_LOOKBACK")
    private Integer maxSyncCalLookback;

    /* ********************* */
    /* Authentication        */

    /** Login certificate */
    @SerializedName("LOGIN_CERTIFICATE")
    private String loginCertificate;

    /** Certificate Name, if it exists */
    @SerializedName("LOGIN_CERTIFICATE_NAME")
    private String loginCertificateName;

    /** Login password to the certificate. */
    @SerializedName("LOGIN_CERTIFICATE_PASSWORD")
    private String loginCertificatePassword;

    /**
     * Boxed Boolean, so it is null until set or read from its key, unlike the primitive flags
     * further down, which default to false. ServerConfig reads it as isDefaultAccount, and
     * toString labels it TRUST_ALL_SSL_CERTS rather than its key.
     */
    @SerializedName("TRUST_ALL_CERTS")
    private Boolean trustAllCerts;

    /**
     * Nullable; returned by getSmimeSigningCertIssuer and by both getLocale and getDeviceId, so
     * those two interface methods always agree.
     */
    @SerializedName("SMIME_SIGNING_CERT_ISSUER")
    private String smimeSigningCertIssuer;

    /**
     * Nullable. It has its own getter and setter but no ServerConfig method returns it.
     */
    @SerializedName("SMIME_ENCRYPTION_CERT_ISSUER")
    private String smimeEncryptionCertIssuer;

    /**
     * Nullable; ServerConfig reads it through getSecret, and toString prints it in full.
     */
    @SerializedName("SMIME_SIGNING_CERT_ISSUER_TOKEN")
    private String smimeSigningCertIssuerToken;

    /**
     * Nullable; ServerConfig reads it through getTenantId.
     */
    @SerializedName("SMIME_ENCRYPTION_CERT_ISSUER_TOKEN")
    private String smimeEncryptionCertIssuerToken;

    /**
     * Primitive int, so an absent key leaves 0; ServerConfig reads it through getSyncWindow. In
     * equals it goes through HashUtils.equal after autoboxing, unlike the int fields that follow,
     * which are compared with ==.
     */
    @SerializedName("ACCOUNT_AUTHENTICATION_TYPE")
    private int accountAuthenticationType;

    /**
     * Defaults to 0 when absent; surfaced to ServerConfig as getBatchSize.
     */
    @SerializedName("SMIME_POLICY_TRUST_STORE")
    private int smimePolicyTrustStore;

    /**
     * Defaults to 0 when absent; surfaced to ServerConfig as getRetryDelay.
     */
    @SerializedName("SMIME_POLICY_REVOCATION_STRICTNESS")
    private int smimePolicyRevocationStrictness;

    /**
     * Defaults to false; surfaced to ServerConfig as isContactsSyncEnabled, and its setter takes a
     * differently named parameter.
     */
    @SerializedName("SMIME_POLICY_STRICT_EKU_CHECK")
    private boolean smimePolicyStrictEkuCheck;

    /**
     * Defaults to 0 when absent; surfaced to ServerConfig as getSyncType.
     */
    @SerializedName("TLS_POLICY_TRUST_STORE")
    private int tlsPolicyTrustStore;

    /**
     * Nullable algorithm name; surfaced to ServerConfig as getRealm.
     */
    @SerializedName("DEFAULT_SIGNING_ALGORITHM")
    private String defaultSigningAlgorithm;

    /**
     * Nullable algorithm name; surfaced to ServerConfig as getHeader.
     */
    @SerializedName("DEFAULT_ENCRYPTION_ALGORITHM")
    private String defaultEncryptionAlgorithm;

    /**
     * Stored by reference as handed to the setter or built by Gson. Readers get an ImmutableSet
     * copy through getRecipientSet, so changes made to the stored set after that call don't show
     * in the copy.
     */
    @SerializedName("SMIME_ENCRYPTION_CONFORMING_ALGORITHMS")
    private Set<String> smimeEncryptionConformingAlgorithms;

    /**
     * Same handling as the encryption set: stored by reference, read through
     * getSmimeSigningConformingAlgorithms and getLabels as an immutable copy or null.
     */
    @SerializedName("SMIME_SIGNING_CONFORMING_ALGORITHMS")
    private Set<String> smimeSigningConformingAlgorithms;

    /**
     * Defaults to false; ServerConfig reads it as isSslEnabled.
     */
    @SerializedName("STRICT_TLS_TRUST_CHECK")
    private boolean strictTlsTrustCheck;

    /**
     * Nullable; ServerConfig reads it as getServerPath.
     */
    @SerializedName("AUTHENTICATION_CERT_ISSUER")
    private String authenticationCertIssuer;

    /**
     * Nullable; ServerConfig reads it as getHost.
     */
    @SerializedName("AUTHENTICATION_CERT_ISSUER_TOKEN")
    private String authenticationCertIssuerToken;

    /**
     * Nullable; held by reference (the copy constructor shares it) and returned by both
     * getSmimeDeliverySettings and getCredentials. equals depends on SmimeDeliveryConfig's own
     * equality through HashUtils.equal.
     */
    @SerializedName("SMIME_DELIVERY_SETTINGS")
    private SmimeDeliveryConfig smimeDeliverySettings;

    /**
     * The explicit 0 matches Java's default for int, so Gson leaves 0 when the key is absent;
     * ServerConfig reads it as getPingInterval.
     */
    @SerializedName("POLICY_DERIVED_CREDENTIALS")
    private int policyDerivedCredentials = 0;

    /**
     * Also 0 unless set; ServerConfig reads it as getPortOffset.
     */
    @SerializedName("POLICY_DERIVED_CREDENTIALS_SMIME")
    private int policyDerivedCredentialsSmime = 0;

    /**
     * Defaults to false; ServerConfig reads it as isExpired.
     */
    @SerializedName("IS_FIRST_ACCOUNT_IN_CONSOLE")
    private boolean firstAccountInConsole;

    /**
     * Nullable; ServerConfig reads it as getOrganization.
     */
    @SerializedName("SMIME_POLICY_CERTIFICATE_REVOCATION_CHECK_URL")
    private String smimePolicyCertificateRevocationCheckUrl;

    /**
     * Defaults to 0; ServerConfig reads it as getIdleTimeout.
     */
    @SerializedName("SMIME_POLICY_REVOCATION_CHECK_TYPE")
    private int smimePolicyRevocationCheckType;

    /**
     * Defaults to 0; ServerConfig reads it as getTimeZoneOffset.
     */
    @SerializedName("SMIME_POLICY_CERTIFICATE_REVOCATION_STATUS_TTL")
    private int smimePolicyCertificateRevocationStatusTtl;

    /**
     * An int rather than a boolean despite the name; ServerConfig reads it as getAttempts.
     */
    @SerializedName("SMIME_POLICY_CERTIFICATE_REVOCATION_CHECK_USE_AIA")
    private int smimePolicyCertificateRevocationCheckUseAia;

    /**
     * Nullable; ServerConfig reads it as getPath.
     */
    @SerializedName("TLS_POLICY_CERTIFICATE_REVOCATION_CHECK_URL")
    private String tlsPolicyCertificateRevocationCheckUrl;

    /**
     * Defaults to 0; ServerConfig reads it as getRevision.
     */
    @SerializedName("TLS_POLICY_REVOCATION_CHECK_TYPE")
    private int tlsPolicyRevocationCheckType;

    /**
     * Defaults to 0; ServerConfig reads it as getConnectionTimeout.
     */
    @SerializedName("TLS_POLICY_CERTIFICATE_REVOCATION_STATUS_TTL")
    private int tlsPolicyCertificateRevocationStatusTtl;

    /**
     * An int; ServerConfig reads it as getMaxConnections.
     */
    @SerializedName("TLS_POLICY_CERTIFICATE_REVOCATION_CHECK_USE_AIA")
    private int tlsPolicyCertificateRevocationCheckUseAia;

    /**
     * Defaults to 0; ServerConfig reads it as getMode.
     */
    @SerializedName("TLS_POLICY_REVOCATION_STRICTNESS")
    private int tlsPolicyRevocationStrictness;

    /**
     * An int; ServerConfig reads it as getPriority.
     */
    @SerializedName("TLS_POLICY_REVOCATION_CHECK_ENFORCE_NONCE")
    private int tlsPolicyRevocationCheckEnforceNonce;

    /**
     * An int; ServerConfig reads it as getMessageLimit.
     */
    @SerializedName("TLS_POLICY_REVOCATION_CHECK_ENABLED_KEY")
    private int tlsPolicyRevocationCheckEnabledKey;

    /**
     * An int; ServerConfig reads it as getKeepAliveSeconds.
     */
    @SerializedName("SMIME_POLICY_REVOCATION_CHECK_ENFORCE_NONCE")
    private int smimePolicyRevocationCheckEnforceNonce;

    /**
     * An int; ServerConfig reads it as getEncryptionLevel.
     */
    @SerializedName("SMIME_POLICY_REVOCATION_CHECK_ENABLED_KEY")
    private int smimePolicyRevocationCheckEnabledKey;

    /**
     * Read back only through isEncryptEnabled, which the copy constructor and equals also call;
     * toString labels it IS_NEW_AUTH_ENCODING_ENABLED, not its key.
     */
    @SerializedName("NEW_AUTH_ENCODING_ENABLED")
    private boolean newAuthEncodingEnabled = false;

    /**
     * Read back only through isCompressionEnabled, which equals calls on the other instance.
     */
    @SerializedName("IS_ZOOM_ONLINE_MEETINGS_ENABLED")
    private boolean zoomOnlineMeetingsEnabled = false;

    /**
     * Read back through getRetryCount, which equals calls on the other instance; its setter's
     * parameter carries a different name from the field.
     */
    @SerializedName("REFRESH_TOKEN_TIMER")
    private int refreshTokenTimer;

    /**
     * Nullable; ServerConfig reads it as getCertAlias.
     */
    @SerializedName("O365_OAUTH_CLIENT_ID")
    private String o365OauthClientId;

    /**
     * Nullable; read through getO365OauthTenantId and ServerConfig's getProxyHost.
     */
    @SerializedName("O365_OAUTH_TENANT_ID")
    private String o365OauthTenantId;

    /**
     * Nullable when set through its setter; read through getPolicyEnsResourceUrl and
     * ServerConfig's getIdentity.
     */
    @SerializedName("POLICY_ENS_RESOURCE_URL")
    private String policyEnsResourceUrl;

    /**
     * Defaults to false; ServerConfig reads it as isSecureSocket.
     */
    @SerializedName("ONLINE_MEETINGS_CBA_ENABLED")
    private boolean onlineMeetingsCbaEnabled;

    /**
     * Defaults to false; ServerConfig reads it as isNotificationsEnabled.
     */
    @SerializedName("ENTERPRISE_CONTENT_CBA_ENABLED")
    private boolean enterpriseContentCbaEnabled;

    /**
     * Bound to the CONDITIONAL_ACCESS_ENABLED key despite the field name, and toString prints it
     * under that key; ServerConfig reads it as isTaskSyncEnabled.
     */
    @SerializedName("CONDITIONAL_ACCESS_ENABLED")
    private boolean ixraRiaEnabled;

    /**
     * Defaults to false; ServerConfig reads it as isRestricted.
     */
    @SerializedName("ACCOUNT_USE_AUTODISCOVER_ON_REOAUTH")
    private boolean autodiscoverOnReauth;


    /**
     * Nullable; returned only by getAuthMethod. The copy constructor, equals, hashCode and
     * toString skip it, so two settings that differ only here compare equal.
     */
    @SerializedName("OAUTH_RESOURCE_URL")
    private String oauthResourceUrl;

    /**
     * Defaults to false; ServerConfig reads it as isAutoReply.
     */
    @SerializedName("POLICY_ENABLE_HYBRID_MODERN_AUTH_EWS")
    private boolean policyEnableHybridModernAuthEws;

    /**
     * Defaults to false; its setter's parameter is named disabled; ServerConfig reads it as
     * isLocalOnly.
     */
    @SerializedName("ACCOUNT_DISABLE_AS_ACCEPT_MULTIPART_HEADER")
    private boolean disableAsAcceptMultipartHeader;

    /**
     * Defaults to false; ServerConfig reads it as isReadOnly.
     */
    @SerializedName("ACCOUNT_ADD_EWS_ANCHOR_MAILBOX_HEADER")
    private boolean addEwsAnchorMailboxHeader;

    /**
     * Its getter is isUseDeviceProfileCertificate, ServerConfig reads it as isAutoDiscover, and
     * toString labels it USE_SYSTEM_CERT_FOR_CBA instead of its key.
     */
    @SerializedName("USE_DEVICE_PROFILE_CERTIFICATE")
    private boolean deviceProfileCertificate;

    /**
     * Defaults to false; ServerConfig reads it as isPushEnabled.
     */
    @SerializedName("ACC_ALLOW_LOGS_OBFUSCATION_DEACTIVATION")
    private boolean allowLogsObfuscationDeactivation;

    /**
     * When {@code TRUE} allow to use the keystore with unique certificates
     */
    @SerializedName("ACC_SHOULD_USE_KEY_STORE_WITH_UNIQUE_CERTS_FOR_ENS_CBA_PAYLOAD")
    private boolean shouldUseKeyStoreWithUniqueCertsForEnsCbaPayload;

    /**
     * Defaults to false; ServerConfig reads it as isCalendarSyncEnabled.
     */
    @SerializedName("ACCOUNT_USE_AUTODISCOVER_V1")
    private boolean useAutodiscoverV1;

    /**
     * ServerConfig reads it as isOauthEnabled, and toString labels it AI_EMAIL_SUMMARIZATION.
     */
    @SerializedName("ENABLE_AI_EMAIL_SUMMARIZATION")
    private boolean enableAiEmailSummarization;

    /**
     * The initializer holds as long as JSON leaves the key out; a JSON null for the key replaces
     * it with null, since Gson writes the parsed value over the default.
     */
    @SerializedName("OFFICE365_GRAPH_BASE_URL")
    private String office365GraphBaseUrl = "https://graph.microsoft.com";

    /**
     * Kept as a private copy: the setter, getter and copy constructor each build a new ArrayList,
     * so no caller holds the stored list. It is compared in equals and hashed, but no ServerConfig
     * method returns it.
     */
    @SerializedName("ACCOUNT_GRAPH_OBO_ENS_SCOPES")
    private List<String> graphOboEnsScopes;

    /**
     * Read only through ServerConfig's getProtocol; it has a setter but no getter of its own name.
     */
    @SerializedName("ACCOUNT_AUTODISCOVER_URL")
    private String autodiscoverUrl;

    /**
     * Defaults to 0; read through getThrottleDurationForStatus111 and ServerConfig's
     * getFolderLimit.
     */
    @SerializedName("ACCOUNT_THROTTLE_DURATION_FOR_STATUS_111")
    private int throttleDurationForStatus111;

    /**
     * Defaults to false; ServerConfig reads it as isDeltaSyncEnabled.
     */
    @SerializedName("SMIME_ALLOW_SYSTEM_CERT_PICKER")
    private boolean smimeAllowSystemCertPicker;

    /**
     * Defaults to false; ServerConfig reads it as isIdleSyncEnabled.
     */
    @SerializedName("SMIME_DECRYPT_ON_OPEN_ONLY")
    private boolean smimeDecryptOnOpenOnly;


    /**
     * Answers with the S/MIME encryption conforming algorithms.
     */
    @Override
    public Set<String> getRecipientSet() {
        // A fresh ImmutableSet on each call, or null when no set was stored. The copy rejects
        // changes with UnsupportedOperationException, and Guava's copyOf throws
        // NullPointerException if the stored set holds a null element.
        return null != smimeEncryptionConformingAlgorithms ? ImmutableSet.copyOf(smimeEncryptionConformingAlgorithms) : null;
    }

    public void setGraphOboEnsScopes(@Nullable List<String> graphOboEnsScopes) {
        // Copies the argument so the caller can keep changing its own list without reaching the
        // stored one; null clears the scopes rather than storing an empty list.
        this.graphOboEnsScopes = graphOboEnsScopes != null ? new ArrayList<>(graphOboEnsScopes) : null;
    }

    public void setSmimeAllowSystemCertPicker(boolean smimeAllowSystemCertPicker) {
        this.smimeAllowSystemCertPicker = smimeAllowSystemCertPicker;
    }

    @Override
    @Nullable
    public String getHost() {
        // Nullable, because the token may never have been set.
        return authenticationCertIssuerToken;
    }

    public void setAddEwsAnchorMailboxHeader(boolean addEwsAnchorMailboxHeader) {
        this.addEwsAnchorMailboxHeader = addEwsAnchorMailboxHeader;
    }

    public void setSmimeDecryptOnOpenOnly(boolean smimeDecryptOnOpenOnly) {
        this.smimeDecryptOnOpenOnly = smimeDecryptOnOpenOnly;
    }

    @Override
    public String getCertAlias() {
        // Returns the client id as stored, possibly null.
        return o365OauthClientId;
    }

    public void setEnableAiEmailSummarization(boolean enableAiEmailSummarization) {
        this.enableAiEmailSummarization = enableAiEmailSummarization;
    }

    public void setSmimeDeliverySettings(@Nullable SmimeDeliveryConfig config) {
        // Stored by reference: changes the caller later makes to the config object show up in
        // these settings and in equals.
        this.smimeDeliverySettings = config;
    }

    @Override
    public int getConnectionTimeout() {
        // Returns the TLS status TTL as stored, 0 when never set.
        return tlsPolicyCertificateRevocationStatusTtl;
    }

    public void setAuthenticationCertIssuer(@Nullable final String authenticationCertIssuer) {
        this.authenticationCertIssuer = authenticationCertIssuer;
    }

    public void setSslRequired(Boolean sslRequired) {
        this.sslRequired = sslRequired;
    }

    @Override
    public int getRetryCount() {
        // equals compares this value through this getter on the other instance, so an override
        // here changes equality as well.
        return refreshTokenTimer;
    }

    public void setAuthenticationCertIssuerToken(@Nullable final String authenticationCertIssuerToken) {
        this.authenticationCertIssuerToken = authenticationCertIssuerToken;
    }

    public void setSyncCalendarLookback(Integer syncCalendarLookback) {
        this.syncCalendarLookback = syncCalendarLookback;
    }

    @Override
    public boolean isSslEnabled() {
        // Returns the strict TLS trust flag; sslRequired is a separate field.
        return strictTlsTrustCheck;
    }

    public void setAutodiscoverUrl(String autodiscoverUrl) {
        this.autodiscoverUrl = autodiscoverUrl;
    }

    public void setSyncCalendar(Boolean syncCalendar) {
        this.syncCalendar = syncCalendar;
    }

    @Override
    public String getProtocol() {
        // Null until setAutodiscoverUrl is called or the key is read.
        return autodiscoverUrl;
    }

    public void setIxraRiaEnabled(boolean ixraRiaEnabled) {
        this.ixraRiaEnabled = ixraRiaEnabled;
    }

    public void setSyncContacts(Boolean syncContacts) {
        this.syncContacts = syncContacts;
    }

    @Override
    public boolean isOauthEnabled() {
        // Returns the summarization flag.
        return enableAiEmailSummarization;
    }

    public void setDefaultEncryptionAlgorithm(@Nullable String defaultEncryptionAlgorithm) {
        this.defaultEncryptionAlgorithm = defaultEncryptionAlgorithm;
    }

    public void setSyncEmail(Boolean syncEmail) {
        this.syncEmail = syncEmail;
    }

    @Override
    public int getPortOffset() {
        // Returns the S/MIME derived-credentials value, 0 by default.
        return policyDerivedCredentialsSmime;
    }

    public void setDefaultSigningAlgorithm(@Nullable String defaultSigningAlgorithm) {
        this.defaultSigningAlgorithm = defaultSigningAlgorithm;
    }

    public void setSyncEmailLookback(Integer syncEmailLookback) {
        this.syncEmailLookback = syncEmailLookback;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTlsPolicyRevocationCheckEnabledKey(int tlsPolicyRevocationCheckEnabledKey) {
        this.tlsPolicyRevocationCheckEnabledKey = tlsPolicyRevocationCheckEnabledKey;
    }

    @Override
    public boolean isCompressionEnabled() {
        // equals calls this on the other instance, so it has to keep returning the field.
        return zoomOnlineMeetingsEnabled;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setTlsPolicyRevocationCheckEnforceNonce(int tlsPolicyRevocationCheckEnforceNonce) {
        this.tlsPolicyRevocationCheckEnforceNonce = tlsPolicyRevocationCheckEnforceNonce;
    }

    @Override
    public boolean isIdleSyncEnabled() {
        // Returns the decrypt-on-open flag.
        return smimeDecryptOnOpenOnly;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setTlsPolicyRevocationCheckType(int tlsPolicyRevocationCheckType) {
        this.tlsPolicyRevocationCheckType = tlsPolicyRevocationCheckType;
    }

    @Override
    public boolean isPushEnabled() {
        return allowLogsObfuscationDeactivation;
    }

    @Override
    public Integer getSyncIntervalMinutes() {
        // Boxed, so callers that unbox it get a NullPointerException while the lookback is unset.
        return syncCalendarLookback;
    }

    /**
     * Marked with Keep2, like the class and its no-argument constructor, unlike the other setters.
     */
    @Keep2(otherwise = 3)
    public void setEmail(String email) {
        this.email = email;
    }

    public void setTlsPolicyCertificateRevocationCheckUrl(String tlsPolicyCertificateRevocationCheckUrl) {
        this.tlsPolicyCertificateRevocationCheckUrl = tlsPolicyCertificateRevocationCheckUrl;
    }

    @Override
    public String getAuthMethod() {
        // The only reader of oauthResourceUrl, which the copy constructor does not carry over.
        return oauthResourceUrl;
    }

    public void setEnterpriseContentCbaEnabled(boolean enterpriseContentCbaEnabled) {
        this.enterpriseContentCbaEnabled = enterpriseContentCbaEnabled;
    }

    public void setTlsPolicyCertificateRevocationCheckUseAia(int tlsPolicyCertificateRevocationCheckUseAia) {
        this.tlsPolicyCertificateRevocationCheckUseAia = tlsPolicyCertificateRevocationCheckUseAia;
    }

    public int getThrottleDurationForStatus111() {
        return throttleDurationForStatus111;
    }

    public void setFirstAccountInConsole(final boolean firstAccountInConsole) {
        this.firstAccountInConsole = firstAccountInConsole;
    }

    public void setTlsPolicyCertificateRevocationStatusTtl(int tlsPolicyCertificateRevocationStatusTtl) {
        this.tlsPolicyCertificateRevocationStatusTtl = tlsPolicyCertificateRevocationStatusTtl;
    }

    @Nullable
    public String getTlsPolicyCertificateRevocationCheckUrl() {
        return tlsPolicyCertificateRevocationCheckUrl;
    }

    public void setLoginCertificate(String loginCertificate) {
        this.loginCertificate = loginCertificate;
    }

    public void setTlsPolicyRevocationStrictness(int tlsPolicyRevocationStrictness) {
        this.tlsPolicyRevocationStrictness = tlsPolicyRevocationStrictness;
    }

    @Override
    public Integer getMaxRetries() {
        // Returns the boxed calendar lookback maximum, null when unset.
        return maxSyncCalLookback;
    }

    public void setLoginCertificateName(String loginCertificateName) {
        this.loginCertificateName = loginCertificateName;
    }

    public void setTlsPolicyTrustStore(int tlsPolicyTrustStore) {
        this.tlsPolicyTrustStore = tlsPolicyTrustStore;
    }

    public boolean isAutodiscoverOnReauth() {
        return autodiscoverOnReauth;
    }

    public void setLoginCertificatePassword(String loginCertificatePassword) {
        this.loginCertificatePassword = loginCertificatePassword;
    }

    public void setThrottleDurationForStatus111(int throttleDurationForStatus111) {
        this.throttleDurationForStatus111 = throttleDurationForStatus111;
    }

    public String getO365OauthTenantId() {
        return o365OauthTenantId;
    }

    public void setMaxSyncCalLookback(Integer maxSyncCalLookback) {
        this.maxSyncCalLookback = maxSyncCalLookback;
    }

    public void setAutodiscoverOnReauth(boolean autodiscoverOnReauth) {
        this.autodiscoverOnReauth = autodiscoverOnReauth;
    }

    public boolean isSmimeAllowSystemCertPicker() {
        return smimeAllowSystemCertPicker;
    }

    public void setMaxSyncEmailLookback(Integer maxSyncEmailLookback) {
        this.maxSyncEmailLookback = maxSyncEmailLookback;
    }

    public void setDeviceProfileCertificate(boolean deviceProfileCertificate) {
        this.deviceProfileCertificate = deviceProfileCertificate;
    }

    @Nullable
    public String getAuthenticationCertIssuer() {
        return authenticationCertIssuer;
    }

    public void setNewAuthEncodingEnabled(boolean newAuthEncodingEnabled) {
        this.newAuthEncodingEnabled = newAuthEncodingEnabled;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getTlsPolicyCertificateRevocationCheckUseAia() {
        return tlsPolicyCertificateRevocationCheckUseAia;
    }

    public void setO365OauthClientId(@Nullable String o365OauthClientId) {
        this.o365OauthClientId = o365OauthClientId;
    }

    public void setZoomOnlineMeetingsEnabled(boolean zoomOnlineMeetingsEnabled) {
        this.zoomOnlineMeetingsEnabled = zoomOnlineMeetingsEnabled;
    }

    @Nullable
    public SmimeDeliveryConfig getSmimeDeliverySettings() {
        return smimeDeliverySettings;
    }

    public void setO365OauthTenantId(@Nullable String o365OauthTenantId) {
        this.o365OauthTenantId = o365OauthTenantId;
    }

    public String getOffice365GraphBaseUrl() {
        return office365GraphBaseUrl;
    }

    public void setOauthResourceUrl(@Nullable String oauthResourceUrl) {
        this.oauthResourceUrl = oauthResourceUrl;
    }

    public int getAccountAuthenticationType() {
        return accountAuthenticationType;
    }

    /**
     * Replaces the default base URL; the parameter is marked NonNull2.
     */
    public void setOffice365GraphBaseUrl(@NonNull2 String office365GraphBaseUrl) {
        this.office365GraphBaseUrl = office365GraphBaseUrl;
    }

    public int getTlsPolicyRevocationCheckEnforceNonce() {
        return tlsPolicyRevocationCheckEnforceNonce;
    }

    public void setOnlineMeetingsCbaEnabled(boolean onlineMeetingsCbaEnabled) {
        this.onlineMeetingsCbaEnabled = onlineMeetingsCbaEnabled;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public boolean isEnterpriseContentCbaEnabled() {
        return enterpriseContentCbaEnabled;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getSmimePolicyTrustStore() {
        return smimePolicyTrustStore;
    }

    public boolean isUseAutodiscoverV1() {
        return useAutodiscoverV1;
    }

    public void setPolicyDerivedCredentials(int policyDerivedCredentials) {
        this.policyDerivedCredentials = policyDerivedCredentials;
    }

    public boolean isSmimePolicyStrictEkuCheck() {
        return smimePolicyStrictEkuCheck;
    }

    public boolean isIxraRiaEnabled() {
        return ixraRiaEnabled;
    }

    public void setPolicyDerivedCredentialsSmime(int policyDerivedCredentialsSmime) {
        this.policyDerivedCredentialsSmime = policyDerivedCredentialsSmime;
    }

    public int getSmimePolicyRevocationStrictness() {
        return smimePolicyRevocationStrictness;
    }

    public boolean isUseDeviceProfileCertificate() {
        return deviceProfileCertificate;
    }

    public void setPolicyEnsResourceUrl(@Nullable String policyEnsResourceUrl) {
        this.policyEnsResourceUrl = policyEnsResourceUrl;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getSmimeEncryptionCertIssuerToken() {
        return smimeEncryptionCertIssuerToken;
    }

    public void setPolicyEnableHybridModernAuthEws(boolean policyEnableHybridModernAuthEws) {
        this.policyEnableHybridModernAuthEws = policyEnableHybridModernAuthEws;
    }

    /**
     * Two settings are equal only when both are exactly this class and the chained comparisons
     * below all match.
     */
    @Override
    public boolean equals(final Object other) {
        // Returning false on null first keeps the getClass call below from throwing.
        if (other == null) {
            return false;
        }
        if (this == other) {
            return true;
        }
        // getClass rather than instanceof, so a subclass instance never equals a plain
        // AccountSettings, and equality stays symmetric.
        if (!getClass().equals(other.getClass())) {
            return false;
        }
        AccountSettings settings = (AccountSettings) other;
        // The chain stops at the first field that differs. Object fields go through
        // HashUtils.equal, primitives through ==. The conforming sets are compared here, and
        // hashCode draws only on fields compared here too, so equal settings hash alike as long as
        // HashUtils.equal and HashUtils.hash agree on each value.
        return HashUtils.equal(description, settings.description)
                && HashUtils.equal(displayName, settings.displayName)
                && HashUtils.equal(email, settings.email)
                && HashUtils.equal(username, settings.username)
                && HashUtils.equal(password, settings.password)
                && HashUtils.equal(serverAddress, settings.serverAddress)
                && HashUtils.equal(sslRequired, settings.sslRequired)
                && HashUtils.equal(port, settings.port)
                && HashUtils.equal(domain, settings.domain)
                && HashUtils.equal(signature, settings.signature)
                && HashUtils.equal(syncEmail, settings.syncEmail)
                && HashUtils.equal(syncCalendar, settings.syncCalendar)
                && HashUtils.equal(syncContacts, settings.syncContacts)
                && HashUtils.equal(syncEmailLookback, settings.syncEmailLookback)
                && HashUtils.equal(maxSyncEmailLookback, settings.maxSyncEmailLookback)
                && HashUtils.equal(syncCalendarLookback, settings.syncCalendarLookback)
                && HashUtils.equal(maxSyncCalLookback, settings.maxSyncCalLookback)
                && HashUtils.equal(loginCertificate, settings.loginCertificate)
                && HashUtils.equal(loginCertificateName, settings.loginCertificateName)
                && HashUtils.equal(loginCertificatePassword, settings.loginCertificatePassword)
                && HashUtils.equal(trustAllCerts, settings.trustAllCerts)
                && HashUtils.equal(smimeSigningCertIssuer, settings.smimeSigningCertIssuer)
                && HashUtils.equal(smimeEncryptionCertIssuer, settings.smimeEncryptionCertIssuer)
                && HashUtils.equal(smimeSigningCertIssuerToken, settings.smimeSigningCertIssuerToken)
                && HashUtils.equal(smimeEncryptionCertIssuerToken, settings.smimeEncryptionCertIssuerToken)
                && HashUtils.equal(accountAuthenticationType, settings.accountAuthenticationType)
                && smimePolicyTrustStore == settings.smimePolicyTrustStore
                && smimePolicyRevocationStrictness == settings.smimePolicyRevocationStrictness
                && smimePolicyStrictEkuCheck == settings.smimePolicyStrictEkuCheck
                && tlsPolicyTrustStore == settings.tlsPolicyTrustStore
                && HashUtils.equal(defaultSigningAlgorithm, settings.defaultSigningAlgorithm)
                && HashUtils.equal(defaultEncryptionAlgorithm, settings.defaultEncryptionAlgorithm)
                && HashUtils.equal(smimeEncryptionConformingAlgorithms, settings.smimeEncryptionConformingAlgorithms)
                && HashUtils.equal(smimeSigningConformingAlgorithms, settings.smimeSigningConformingAlgorithms)
                && strictTlsTrustCheck == settings.strictTlsTrustCheck
                && HashUtils.equal(authenticationCertIssuer, settings.authenticationCertIssuer)
                && HashUtils.equal(authenticationCertIssuerToken, settings.authenticationCertIssuerToken)
                && HashUtils.equal(smimeDeliverySettings, settings.smimeDeliverySettings)
                && policyDerivedCredentials == settings.policyDerivedCredentials
                && policyDerivedCredentialsSmime == settings.policyDerivedCredentialsSmime
                && firstAccountInConsole == settings.firstAccountInConsole
                && HashUtils.equal(smimePolicyCertificateRevocationCheckUrl, settings.smimePolicyCertificateRevocationCheckUrl)
                && smimePolicyRevocationCheckType == settings.smimePolicyRevocationCheckType
                && smimePolicyCertificateRevocationStatusTtl == settings.smimePolicyCertificateRevocationStatusTtl
                && smimePolicyCertificateRevocationCheckUseAia == settings.smimePolicyCertificateRevocationCheckUseAia
                && HashUtils.equal(tlsPolicyCertificateRevocationCheckUrl, settings.tlsPolicyCertificateRevocationCheckUrl)
                && tlsPolicyRevocationCheckType == settings.tlsPolicyRevocationCheckType
                && tlsPolicyCertificateRevocationStatusTtl == settings.tlsPolicyCertificateRevocationStatusTtl
                && tlsPolicyCertificateRevocationCheckUseAia == settings.tlsPolicyCertificateRevocationCheckUseAia
                && tlsPolicyRevocationStrictness == settings.tlsPolicyRevocationStrictness
                && tlsPolicyRevocationCheckEnforceNonce == settings.tlsPolicyRevocationCheckEnforceNonce
                && tlsPolicyRevocationCheckEnabledKey == settings.tlsPolicyRevocationCheckEnabledKey
                && smimePolicyRevocationCheckEnforceNonce == settings.smimePolicyRevocationCheckEnforceNonce
                && smimePolicyRevocationCheckEnabledKey == settings.smimePolicyRevocationCheckEnabledKey
                && newAuthEncodingEnabled == settings.isEncryptEnabled()
                && zoomOnlineMeetingsEnabled == settings.isCompressionEnabled()
                && refreshTokenTimer == settings.getRetryCount()
                && HashUtils.equal(o365OauthClientId, settings.o365OauthClientId)
                && HashUtils.equal(o365OauthTenantId, settings.o365OauthTenantId)
                && HashUtils.equal(policyEnsResourceUrl, settings.policyEnsResourceUrl)
                && onlineMeetingsCbaEnabled == settings.onlineMeetingsCbaEnabled
                && enterpriseContentCbaEnabled == settings.enterpriseContentCbaEnabled
                && ixraRiaEnabled == settings.ixraRiaEnabled
                && autodiscoverOnReauth == settings.autodiscoverOnReauth
                && policyEnableHybridModernAuthEws == settings.policyEnableHybridModernAuthEws
                && disableAsAcceptMultipartHeader == settings.disableAsAcceptMultipartHeader
                && addEwsAnchorMailboxHeader == settings.addEwsAnchorMailboxHeader
                && deviceProfileCertificate == settings.deviceProfileCertificate
                && allowLogsObfuscationDeactivation == settings.allowLogsObfuscationDeactivation
                && useAutodiscoverV1 == settings.useAutodiscoverV1
                && enableAiEmailSummarization == settings.enableAiEmailSummarization
                && HashUtils.equal(autodiscoverUrl, settings.autodiscoverUrl)
                && throttleDurationForStatus111 == settings.throttleDurationForStatus111
                && HashUtils.equal(office365GraphBaseUrl, settings.office365GraphBaseUrl)
                && HashUtils.equal(graphOboEnsScopes, settings.graphOboEnsScopes)
                && smimeAllowSystemCertPicker == settings.smimeAllowSystemCertPicker
                && shouldUseKeyStoreWithUniqueCertsForEnsCbaPayload == settings.shouldUseKeyStoreWithUniqueCertsForEnsCbaPayload
                && smimeDecryptOnOpenOnly == settings.smimeDecryptOnOpenOnly;
    }

    @Nullable
    public String getDefaultSigningAlgorithm() {
        return defaultSigningAlgorithm;
    }

    public int getSmimePolicyRevocationCheckEnforceNonce() {
        return smimePolicyRevocationCheckEnforceNonce;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getLoginCertificate() {
        return loginCertificate;
    }

    public int getSmimePolicyCertificateRevocationStatusTtl() {
        return smimePolicyCertificateRevocationStatusTtl;
    }

    public void setRefreshTokenTimer(int refreshTokenTimerSeconds) {
        // Stores the value as given, with no unit conversion or range check; 0 and negative values
        // are kept too.
        this.refreshTokenTimer = refreshTokenTimerSeconds;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public Integer getPort() {
        return port;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Nullable
    public String getDefaultEncryptionAlgorithm() {
        return defaultEncryptionAlgorithm;
    }

    public Boolean getSyncContacts() {
        return syncContacts;
    }

    public void setSmimeEncryptionCertIssuer(@Nullable String smimeEncryptionCertIssuer) {
        this.smimeEncryptionCertIssuer = smimeEncryptionCertIssuer;
    }

    @Override
    public int hashCode() {
        // The conforming algorithm sets are left out of the hash.
        return HashUtils.hash(new Object[] {
                description,
                displayName,
                email,
                username,
                password,
                serverAddress,
                sslRequired,
                port,
                domain,
                signature,
                syncEmail,
                syncCalendar,
                syncContacts,
                syncEmailLookback,
                maxSyncEmailLookback,
                syncCalendarLookback,
                maxSyncCalLookback,
                loginCertificate,
                loginCertificateName,
                loginCertificatePassword,
                trustAllCerts,
                smimeSigningCertIssuer,
                smimeEncryptionCertIssuer,
                smimeSigningCertIssuerToken,
                smimeEncryptionCertIssuerToken,
                accountAuthenticationType,
                smimePolicyRevocationStrictness,
                smimePolicyTrustStore,
                smimePolicyStrictEkuCheck,
                tlsPolicyTrustStore,
                defaultSigningAlgorithm,
                defaultEncryptionAlgorithm,
                strictTlsTrustCheck,
                authenticationCertIssuer,
                authenticationCertIssuerToken,
                smimeDeliverySettings,
                policyDerivedCredentials,
                policyDerivedCredentialsSmime,
                firstAccountInConsole,
                smimePolicyCertificateRevocationCheckUrl,
                smimePolicyRevocationCheckType,
                smimePolicyCertificateRevocationStatusTtl,
                smimePolicyCertificateRevocationCheckUseAia,
                tlsPolicyCertificateRevocationCheckUrl,
                tlsPolicyRevocationCheckType,
                tlsPolicyCertificateRevocationStatusTtl,
                tlsPolicyCertificateRevocationCheckUseAia,
                tlsPolicyRevocationStrictness,
                tlsPolicyRevocationCheckEnforceNonce,
                tlsPolicyRevocationCheckEnabledKey,
                smimePolicyRevocationCheckEnforceNonce,
                smimePolicyRevocationCheckEnabledKey,
                newAuthEncodingEnabled,
                zoomOnlineMeetingsEnabled,
                refreshTokenTimer,
                o365OauthClientId,
                o365OauthTenantId,
                policyEnsResourceUrl,
                onlineMeetingsCbaEnabled,
                enterpriseContentCbaEnabled,
                ixraRiaEnabled,
                autodiscoverOnReauth,
                policyEnableHybridModernAuthEws,
                disableAsAcceptMultipartHeader,
                addEwsAnchorMailboxHeader,
                deviceProfileCertificate,
                allowLogsObfuscationDeactivation,
                useAutodiscoverV1,
                enableAiEmailSummarization,
                autodiscoverUrl,
                throttleDurationForStatus111,
                office365GraphBaseUrl,
                graphOboEnsScopes,
                smimeAllowSystemCertPicker,
                shouldUseKeyStoreWithUniqueCertsForEnsCbaPayload,
                smimeDecryptOnOpenOnly
        });
    }

    public String getLoginCertificateName() {
        return loginCertificateName;
    }

    public Boolean getSslRequired() {
        return sslRequired;
    }

    public void setSmimeEncryptionConformingAlgorithms(Set<String> smimeEncryptionConformingAlgorithms) {
        // Stores the set by reference; the copy happens on each read, in getRecipientSet.
        this.smimeEncryptionConformingAlgorithms = smimeEncryptionConformingAlgorithms;
    }

    public int getSmimePolicyRevocationCheckType() {
        return smimePolicyRevocationCheckType;
    }

    @Nullable
    public Set<String> getSmimeSigningConformingAlgorithms() {
        // Same copy-on-read rule as getRecipientSet: a new ImmutableSet per call, or null when
        // unset.
        return null != smimeSigningConformingAlgorithms ? ImmutableSet.copyOf(smimeSigningConformingAlgorithms) : null;
    }

    public void setSmimeEncryptionCertIssuerToken(@Nullable String smimeEncryptionCertIssuerToken) {
        this.smimeEncryptionCertIssuerToken = smimeEncryptionCertIssuerToken;
    }

    public boolean isDisableAsAcceptMultipartHeader() {
        return disableAsAcceptMultipartHeader;
    }

    public Integer getSyncEmailLookback() {
        return syncEmailLookback;
    }

    public void setSmimePolicyRevocationCheckEnabledKey(int smimePolicyRevocationCheckEnabledKey) {
        this.smimePolicyRevocationCheckEnabledKey = smimePolicyRevocationCheckEnabledKey;
    }

    @Nullable
    public String getSmimeSigningCertIssuer() {
        return smimeSigningCertIssuer;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setSmimePolicyRevocationCheckEnforceNonce(int smimePolicyRevocationCheckEnforceNonce) {
        this.smimePolicyRevocationCheckEnforceNonce = smimePolicyRevocationCheckEnforceNonce;
    }

    public String getLoginCertificatePassword() {
        return loginCertificatePassword;
    }

    @Nullable
    public String getSmimePolicyCertificateRevocationCheckUrl() {
        return smimePolicyCertificateRevocationCheckUrl;
    }

    public void setSmimePolicyRevocationCheckType(int smimePolicyRevocationCheckType) {
        this.smimePolicyRevocationCheckType = smimePolicyRevocationCheckType;
    }

    public boolean isAddEwsAnchorMailboxHeader() {
        return addEwsAnchorMailboxHeader;
    }

    public Integer getMaxSyncEmailLookback() {
        return maxSyncEmailLookback;
    }

    public void setSmimePolicyCertificateRevocationCheckUrl(@Nullable String smimePolicyCertificateRevocationCheckUrl) {
        this.smimePolicyCertificateRevocationCheckUrl = smimePolicyCertificateRevocationCheckUrl;
    }

    public int getTlsPolicyRevocationCheckEnabledKey() {
        return tlsPolicyRevocationCheckEnabledKey;
    }

    /**
     * Marked NonNull2, but it returns the boxed field as stored, which is null until a value is
     * set or read from JSON.
     */
    @NonNull2
    public Boolean getTrustAllCerts() {
        return trustAllCerts;
    }

    public void setSmimePolicyCertificateRevocationCheckUseAia(int smimePolicyCertificateRevocationCheckUseAia) {
        this.smimePolicyCertificateRevocationCheckUseAia = smimePolicyCertificateRevocationCheckUseAia;
    }

    public boolean isOnlineMeetingsCbaEnabled() {
        return onlineMeetingsCbaEnabled;
    }

    public Boolean getSyncCalendar() {
        return syncCalendar;
    }

    public void setSmimePolicyCertificateRevocationStatusTtl(int smimePolicyCertificateRevocationStatusTtl) {
        this.smimePolicyCertificateRevocationStatusTtl = smimePolicyCertificateRevocationStatusTtl;
    }

    @Override
    public boolean isEncryptEnabled() {
        // The copy constructor and equals both reach newAuthEncodingEnabled through this method.
        return newAuthEncodingEnabled;
    }

    public int getSmimePolicyRevocationCheckEnabledKey() {
        return smimePolicyRevocationCheckEnabledKey;
    }

    public void setSmimePolicyRevocationStrictness(int smimePolicyRevocationStrictness) {
        this.smimePolicyRevocationStrictness = smimePolicyRevocationStrictness;
    }

    public boolean isPolicyEnableHybridModernAuthEws() {
        return policyEnableHybridModernAuthEws;
    }

    public Boolean getSyncEmail() {
        return syncEmail;
    }

    public void setSmimeSigningCertIssuer(@Nullable String smimeSigningCertIssuer) {
        this.smimeSigningCertIssuer = smimeSigningCertIssuer;
    }

    public int getTlsPolicyTrustStore() {
        return tlsPolicyTrustStore;
    }

    @Nullable
    public String getSmimeSigningCertIssuerToken() {
        return smimeSigningCertIssuerToken;
    }

    public void setSmimeSigningConformingAlgorithms(Set<String> smimeSigningConformingAlgorithms) {
        this.smimeSigningConformingAlgorithms = smimeSigningConformingAlgorithms;
    }

    public int getTlsPolicyRevocationStrictness() {
        return tlsPolicyRevocationStrictness;
    }

    public int getSmimePolicyCertificateRevocationCheckUseAia() {
        return smimePolicyCertificateRevocationCheckUseAia;
    }

    public void setSmimeSigningCertIssuerToken(@Nullable String smimeSigningCertIssuerToken) {
        this.smimeSigningCertIssuerToken = smimeSigningCertIssuerToken;
    }

    @Override
    @NonNull2
    public String toString() {
        // A multi-line labeled dump for logs. password and loginCertificatePassword never appear,
        // while the issuer tokens do. The two sets go through RecipientFormatter.format, while the
        // scopes list uses List's own text. A few labels differ from their keys, such as
        // TRUST_ALL_SSL_CERTS, USE_SYSTEM_CERT_FOR_CBA and AI_EMAIL_SUMMARIZATION, so log searches
        // should use the labels.
        return "--------------------------------------------------------------\n\tACCOUNT SETTINGS\n--------------------------------------------------------------\nDESCRIPTION = "
                + description + "\nDISPLAY_NAME = " + displayName + "\nEMAIL = " + email + "\nUSERNAME = " + username
                + "\nSERVER_ADDRESS = " + serverAddress
                + "\nSSL_REQUIRED = " + sslRequired + "\nPORT = " + port + "\nUSER_DOMAIN = " + domain + "\nSIGNATURE = " + signature
                + "\nSYNC_EMAIL = " + syncEmail + "\nSYNC_CALENDAR = " + syncCalendar + "\nSYNC_CONTACTS = " + syncContacts
                + "\nSYNC_EMAIL_LOOKBACK = " + syncEmailLookback + "\nMAX_SYNC_EMAIL_LOOKBACK = " + maxSyncEmailLookback
                + "\nSYNC_CALENDAR_LOOKBACK = " + syncCalendarLookback + "\nMAX_SYNC_CAL_LOOKBACK = " + maxSyncCalLookback
                + "\nLOGIN_CERTIFICATE = " + loginCertificate + "\nLOGIN_CERTIFICATE_NAME = " + loginCertificateName
                + "\nTRUST_ALL_SSL_CERTS = " + trustAllCerts + "\nSMIME_SIGNING_CERT_ISSUER = " + smimeSigningCertIssuer
                + "\nSMIME_ENCRYPTION_CERT_ISSUER = " + smimeEncryptionCertIssuer
                + "\nSMIME_SIGNING_CERT_ISSUER_TOKEN = " + smimeSigningCertIssuerToken
                + "\nSMIME_ENCRYPTION_CERT_ISSUER_TOKEN = " + smimeEncryptionCertIssuerToken
                + "\nACCOUNT_AUTHENTICATION_TYPE = " + accountAuthenticationType
                + "\nSMIME_POLICY_TRUST_STORE = " + smimePolicyTrustStore
                + "\nSMIME_POLICY_REVOCATION_STRICTNESS = " + smimePolicyRevocationStrictness
                + "\nSMIME_POLICY_STRICT_EKU_CHECK = " + smimePolicyStrictEkuCheck
                + "\nTLS_POLICY_TRUST_STORE = " + tlsPolicyTrustStore
                + "\nDEFAULT_SIGNING_ALGORITHM = " + defaultSigningAlgorithm
                + "\nDEFAULT_ENCRYPTION_ALGORITHM = " + defaultEncryptionAlgorithm
                + "\nSMIME_ENCRYPTION_CONFORMING_ALGORITHMS = " + RecipientFormatter.format(smimeEncryptionConformingAlgorithms)
                + "\nSMIME_SIGNING_CONFORMING_ALGORITHMS = " + RecipientFormatter.format(smimeSigningConformingAlgorithms)
                + "\nSTRICT_TLS_TRUST_CHECK = " + strictTlsTrustCheck
                + "\nAUTHENTICATION_CERT_ISSUER = " + authenticationCertIssuer
                + "\nSMIME_DELIVERY_SETTINGS = [" + smimeDeliverySettings
                + "]\nAUTHENTICATION_CERT_ISSUER_TOKEN = " + authenticationCertIssuerToken
                + "\nPOLICY_DERIVED_CREDENTIALS = " + policyDerivedCredentials
                + "\nPOLICY_DERIVED_CREDENTIALS_SMIME = " + policyDerivedCredentialsSmime
                + "\nIS_FIRST_ACCOUNT_IN_CONSOLE = " + firstAccountInConsole
                + "\nSMIME_POLICY_CERTIFICATE_REVOCATION_CHECK_URL = " + smimePolicyCertificateRevocationCheckUrl
                + "\nSMIME_POLICY_REVOCATION_CHECK_TYPE = " + smimePolicyRevocationCheckType
                + "\nSMIME_POLICY_CERTIFICATE_REVOCATION_STATUS_TTL = " + smimePolicyCertificateRevocationStatusTtl
                + "\nSMIME_POLICY_CERTIFICATE_REVOCATION_CHECK_USE_AIA = " + smimePolicyCertificateRevocationCheckUseAia
                + "\nTLS_POLICY_CERTIFICATE_REVOCATION_CHECK_URL = " + tlsPolicyCertificateRevocationCheckUrl
                + "\nTLS_POLICY_REVOCATION_CHECK_TYPE = " + tlsPolicyRevocationCheckType
                + "\nTLS_POLICY_CERTIFICATE_REVOCATION_STATUS_TTL = " + tlsPolicyCertificateRevocationStatusTtl
                + "\nTLS_POLICY_CERTIFICATE_REVOCATION_CHECK_USE_AIA = " + tlsPolicyCertificateRevocationCheckUseAia
                + "\nTLS_POLICY_REVOCATION_STRICTNESS = " + tlsPolicyRevocationStrictness
                + "\nTLS_POLICY_REVOCATION_CHECK_ENFORCE_NONCE = " + tlsPolicyRevocationCheckEnforceNonce
                + "\nTLS_POLICY_REVOCATION_CHECK_ENABLED_KEY = " + tlsPolicyRevocationCheckEnabledKey
                + "\nSMIME_POLICY_REVOCATION_CHECK_ENFORCE_NONCE = " + smimePolicyRevocationCheckEnforceNonce
                + "\nSMIME_POLICY_REVOCATION_CHECK_ENABLED_KEY = " + smimePolicyRevocationCheckEnabledKey
                + "\nIS_NEW_AUTH_ENCODING_ENABLED = " + newAuthEncodingEnabled
                + "\nIS_ZOOM_ONLINE_MEETINGS_ENABLED = " + zoomOnlineMeetingsEnabled
                + "\nREFRESH_TOKEN_TIMER = " + refreshTokenTimer
                + "\nO365_OAUTH_CLIENT_ID = " + o365OauthClientId
                + "\nO365_OAUTH_TENANT_ID = " + o365OauthTenantId
                + "\nPOLICY_ENS_RESOURCE_URL = " + policyEnsResourceUrl
                + "\nONLINE_MEETINGS_CBA_ENABLED = " + onlineMeetingsCbaEnabled
                + "\nENTERPRISE_CONTENT_CBA_ENABLED = " + enterpriseContentCbaEnabled
                + "\nCONDITIONAL_ACCESS_ENABLED = " + ixraRiaEnabled
                + "\nACCOUNT_USE_AUTODISCOVER_ON_REOAUTH = " + autodiscoverOnReauth
                + "\nPOLICY_ENABLE_HYBRID_MODERN_AUTH_EWS = " + policyEnableHybridModernAuthEws
                + "\nACCOUNT_DISABLE_AS_ACCEPT_MULTIPART_HEADER = " + disableAsAcceptMultipartHeader
                + "\nACCOUNT_ADD_EWS_ANCHOR_MAILBOX_HEADER = " + addEwsAnchorMailboxHeader
                + "\nUSE_SYSTEM_CERT_FOR_CBA = " + deviceProfileCertificate
                + "\nACC_ALLOW_LOGS_OBFUSCATION_DEACTIVATION = " + allowLogsObfuscationDeactivation
                + "\nACC_SHOULD_USE_KEY_STORE_WITH_UNIQUE_CERTS_FOR_ENS_CBA_PAYLOAD = " + shouldUseKeyStoreWithUniqueCertsForEnsCbaPayload
                + "\nACCOUNT_USE_AUTODISCOVER_V1 = " + useAutodiscoverV1
                + "\nAI_EMAIL_SUMMARIZATION = " + enableAiEmailSummarization
                + "\nOFFICE365_GRAPH_BASE_URL = " + office365GraphBaseUrl
                + "\nACCOUNT_GRAPH_OBO_ENS_SCOPES = " + graphOboEnsScopes
                + "\nACCOUNT_AUTODISCOVER_URL = " + autodiscoverUrl
                + "\nACCOUNT_THROTTLE_DURATION_FOR_STATUS_111 = " + throttleDurationForStatus111
                + "\nSMIME_ALLOW_SYSTEM_CERT_PICKER = " + smimeAllowSystemCertPicker
                + "\nSMIME_DECRYPT_ON_OPEN_ONLY = " + smimeDecryptOnOpenOnly;
    }

    public int getPolicyDerivedCredentials() {
        return policyDerivedCredentials;
    }

    @Nullable
    public String getSmimeEncryptionCertIssuer() {
        return smimeEncryptionCertIssuer;
    }

    public void setSmimePolicyTrustStore(int smimePolicyTrustStore) {
        this.smimePolicyTrustStore = smimePolicyTrustStore;
    }

    public String getPolicyEnsResourceUrl() {
        return policyEnsResourceUrl;
    }

    public void setSmimePolicyStrictEkuCheck(boolean smimeStrictEkuCheckEnabled) {
        this.smimePolicyStrictEkuCheck = smimeStrictEkuCheckEnabled;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public boolean isFirstAccountInConsole() {
        return firstAccountInConsole;
    }

    public void setStrictTlsTrustCheck(boolean tlsStrictTrustCheckEnabled) {
        this.strictTlsTrustCheck = tlsStrictTrustCheckEnabled;
    }

    /**
     * Marked NonNull2. Passing null still stores null, since nothing here checks the argument.
     */
    public void setTrustAllCerts(@NonNull2 Boolean shouldTrustAllSslCerts) {
        this.trustAllCerts = shouldTrustAllSslCerts;
    }

    public int getTlsPolicyRevocationCheckType() {
        return tlsPolicyRevocationCheckType;
    }

    public void setDisableAsAcceptMultipartHeader(boolean disabled) {
        this.disableAsAcceptMultipartHeader = disabled;
    }

    public void setUseAutodiscoverV1(boolean useAutodiscoverV1) {
        this.useAutodiscoverV1 = useAutodiscoverV1;
    }

    public boolean isOauthEnabled2() {
        // Not an interface override; isValidated reaches this flag through it.
        return this.shouldUseKeyStoreWithUniqueCertsForEnsCbaPayload;
    }

    public void setAllowLogsObfuscationDeactivation(boolean allowLogsObfuscationDeactivation) {
        this.allowLogsObfuscationDeactivation = allowLogsObfuscationDeactivation;
    }

    public void setShouldUseKeyStoreWithUniqueCertsForEnsCbaPayload(boolean shouldUseKeyStoreWithUniqueCertsForEnsCbaPayload) {
        this.shouldUseKeyStoreWithUniqueCertsForEnsCbaPayload = shouldUseKeyStoreWithUniqueCertsForEnsCbaPayload;
    }

    @Nullable
    public List<String> getGraphOboEnsScopes() {
        // Hands out a new list each call, so edits by the caller don't reach the stored scopes;
        // null when no scopes were set.
        return graphOboEnsScopes != null ? new ArrayList<>(graphOboEnsScopes) : null;
    }

    public void setAccountAuthenticationType(int accountAuthenticationType) {
        this.accountAuthenticationType = accountAuthenticationType;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    // ServerConfig's getters under the interface's names: each returns this class's getter of the same place
    // and type (the interface lists its getters in this class's getter order).

    @Override
    public int getFolderLimit() {
        // Each method below delegates to a getter rather than a field, so overriding one of those
        // getters also changes what ServerConfig callers see.
        return getThrottleDurationForStatus111();
    }

    @Override
    public String getPath() {
        // Nullable, because the TLS revocation URL may be unset.
        return getTlsPolicyCertificateRevocationCheckUrl();
    }

    @Override
    public boolean isRestricted() {
        // Reports the reauth autodiscover flag.
        return isAutodiscoverOnReauth();
    }

    @Override
    public String getProxyHost() {
        // Returns the tenant id, possibly null.
        return getO365OauthTenantId();
    }

    @Override
    public boolean isDeltaSyncEnabled() {
        return isSmimeAllowSystemCertPicker();
    }

    @Override
    public String getServerPath() {
        // Nullable, like getAuthenticationCertIssuer.
        return getAuthenticationCertIssuer();
    }

    @Override
    public int getMaxConnections() {
        return getTlsPolicyCertificateRevocationCheckUseAia();
    }

    @Override
    public SmimeDeliveryConfig getCredentials() {
        // Returns the shared config object itself, not a copy, so callers that change it change
        // these settings.
        return getSmimeDeliverySettings();
    }

    @Override
    public String getAccountName() {
        // Returns the Graph base URL, which has a default value.
        return getOffice365GraphBaseUrl();
    }

    @Override
    public int getSyncWindow() {
        // Returns the authentication type, 0 when unset.
        return getAccountAuthenticationType();
    }

    @Override
    public int getPriority() {
        return getTlsPolicyRevocationCheckEnforceNonce();
    }

    @Override
    public String getAlias() {
        // Returns the same value as getDisplayName.
        return getDisplayName();
    }

    @Override
    public boolean isNotificationsEnabled() {
        return isEnterpriseContentCbaEnabled();
    }

    @Override
    public int getBatchSize() {
        return getSmimePolicyTrustStore();
    }

    @Override
    public boolean isCalendarSyncEnabled() {
        return isUseAutodiscoverV1();
    }

    @Override
    public boolean isContactsSyncEnabled() {
        return isSmimePolicyStrictEkuCheck();
    }

    @Override
    public boolean isTaskSyncEnabled() {
        return isIxraRiaEnabled();
    }

    @Override
    public int getRetryDelay() {
        return getSmimePolicyRevocationStrictness();
    }

    @Override
    public boolean isAutoDiscover() {
        return isUseDeviceProfileCertificate();
    }

    @Override
    public String getClientId() {
        // Returns the email address, the same value as getEmail.
        return getEmail();
    }

    @Override
    public String getTenantId() {
        // Nullable encryption issuer token.
        return getSmimeEncryptionCertIssuerToken();
    }

    @Override
    public String getRealm() {
        // Nullable default signing algorithm.
        return getDefaultSigningAlgorithm();
    }

    @Override
    public int getKeepAliveSeconds() {
        return getSmimePolicyRevocationCheckEnforceNonce();
    }

    @Override
    public String getScope() {
        // Returns the login certificate string as stored.
        return getLoginCertificate();
    }

    @Override
    public int getTimeZoneOffset() {
        return getSmimePolicyCertificateRevocationStatusTtl();
    }

    @Override
    public String getHeader() {
        // Nullable default encryption algorithm.
        return getDefaultEncryptionAlgorithm();
    }

    @Override
    public Boolean isVerifyHostname() {
        // Boxed and null until syncContacts is set, so unboxing it into a boolean throws a
        // NullPointerException.
        return getSyncContacts();
    }

    @Override
    public String getIssuer() {
        // Returns the login certificate name, null when unset.
        return getLoginCertificateName();
    }

    @Override
    public Boolean isStrictMode() {
        // Boxed sslRequired, null until set; a caller unboxing it must check for null first.
        return getSslRequired();
    }

    @Override
    public int getIdleTimeout() {
        return getSmimePolicyRevocationCheckType();
    }

    @Override
    public Set<String> getLabels() {
        // Immutable copy or null, by way of getSmimeSigningConformingAlgorithms.
        return getSmimeSigningConformingAlgorithms();
    }

    @Override
    public boolean isLocalOnly() {
        return isDisableAsAcceptMultipartHeader();
    }

    @Override
    public Integer getDeliveryDelay() {
        // Boxed email lookback, null until set.
        return getSyncEmailLookback();
    }

    @Override
    public String getLocale() {
        return getSmimeSigningCertIssuer();
    }

    @Override
    public String getLanguage() {
        // Returns the server address.
        return getServerAddress();
    }

    @Override
    public String getMailbox() {
        // Returns the login certificate password, which toString leaves out.
        return getLoginCertificatePassword();
    }

    @Override
    public String getOrganization() {
        return getSmimePolicyCertificateRevocationCheckUrl();
    }

    @Override
    public boolean isReadOnly() {
        return isAddEwsAnchorMailboxHeader();
    }

    @Override
    public Integer getSizeLimit() {
        // Boxed email lookback maximum, null until set.
        return getMaxSyncEmailLookback();
    }

    @Override
    public int getMessageLimit() {
        return getTlsPolicyRevocationCheckEnabledKey();
    }

    @Override
    public Boolean isDefaultAccount() {
        // Boxed and marked NonNull2 through getTrustAllCerts, but null until a value is set.
        return getTrustAllCerts();
    }

    @Override
    public boolean isSecureSocket() {
        return isOnlineMeetingsCbaEnabled();
    }

    @Override
    public Boolean isSignEnabled() {
        // Boxed calendar sync flag, null until set.
        return getSyncCalendar();
    }

    @Override
    public int getEncryptionLevel() {
        return getSmimePolicyRevocationCheckEnabledKey();
    }

    @Override
    public boolean isAutoReply() {
        return isPolicyEnableHybridModernAuthEws();
    }

    @Override
    public Boolean isTrusted() {
        // Boxed email sync flag, null until set.
        return getSyncEmail();
    }

    @Override
    public int getSyncType() {
        return getTlsPolicyTrustStore();
    }

    @Override
    public String getSecret() {
        // Nullable signing issuer token.
        return getSmimeSigningCertIssuerToken();
    }

    @Override
    public int getMode() {
        return getTlsPolicyRevocationStrictness();
    }

    @Override
    public int getAttempts() {
        return getSmimePolicyCertificateRevocationCheckUseAia();
    }

    @Override
    public int getPingInterval() {
        return getPolicyDerivedCredentials();
    }

    @Override
    public String getIdentity() {
        // Returns the ENS resource URL, possibly null.
        return getPolicyEnsResourceUrl();
    }

    @Override
    public boolean isExpired() {
        return isFirstAccountInConsole();
    }

    @Override
    public int getRevision() {
        return getTlsPolicyRevocationCheckType();
    }

    @Override
    public boolean isValidated() {
        // Goes through isOauthEnabled2, not through ServerConfig's isOauthEnabled, which reads a
        // different flag.
        return isOauthEnabled2();
    }

    /**
     * The interface's later-added getDeviceId: the S/MIME signing certificate issuer, as the sibling
     * ImmutableAccountSettings answers it (smime.MdmPolicyUtils reads it among the S/MIME sources).
     */
    @Override
    public String getDeviceId() {
        // Returns the same value as getLocale, so both follow setSmimeSigningCertIssuer.
        return getSmimeSigningCertIssuer();
    }
}
